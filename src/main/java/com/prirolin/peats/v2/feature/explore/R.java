package com.prirolin.peats.v2.feature.explore;

public final class R {

    private R() {
    }

    public static final class string {
        public static int String_add_your_favorites = 2131951616;
        public static int string_cancel = 2131952014;
        public static int string_choose_at_least_one_sound = 2131952015;
        public static int string_collection = 2131952016;
        public static int string_confirm = 2131952017;
        public static int string_diy = 2131952018;
        public static int string_eq_details = 2131952019;
        public static int string_eq_plaza = 2131952020;
        public static int string_eq_space = 2131952021;
        public static int string_i_don_it_have_a_favorite_eq_yet = 2131952022;
        public static int string_it_is_mine = 2131952023;
        public static int string_my_combinations = 2131952037;
        public static int string_my_favorites = 2131952038;
        public static int string_my_sharing = 2131952039;
        public static int string_next_better_find = 2131952040;
        public static int string_no_data_yet = 2131952041;
        public static int string_of_combinations = 2131952042;
        public static int string_please_enter_the_product_you_are_searching_for = 2131952043;
        public static int string_please_search_for_related_products = 2131952044;
        public static int string_please_start_playing_first = 2131952045;
        public static int string_recommend = 2131952046;
        public static int string_shut_down = 2131952048;
        public static int string_there_are_fewer_than_three_items_available = 2131952050;
        public static int string_there_are_no_eqs_shared_yet = 2131952051;
        public static int string_there_is_no_related_content_yet = 2131952052;
        public static int string_timed_shutdown = 2131952053;
        public static int string_tryout = 2131952054;
        public static int string_use_it = 2131952613;
        public static int string_unknow_nickname = 2131952055;
        public static int string_white_noise = 2131952056;
        public static int v2_feature_explore_title = 2131952293;

        private string() {
        }
    }

    public static final class drawable {
        public static int app_explore_selected = 2131230841;
        public static int app_explore_unselected = 2131230842;
        public static int app_icon_add_white_noise = 2131230846;
        public static int app_icon_anc = 2131230847;
        public static int app_icon_arrow_right = 2131230848;
        public static int app_icon_avatar = 2131230849;
        public static int app_icon_back = 2131230850;
        public static int app_icon_below = 2131230851;
        public static int app_icon_circle = 2131230854;
        public static int app_icon_collect = 2131230855;
        public static int app_icon_collect_selected = 2131230856;
        public static int app_icon_collectthree = 2131230857;
        public static int app_icon_collecttwo = 2131230858;
        public static int app_icon_delete = 2131230859;
        public static int app_icon_eq_collected = 2131230860;
        public static int app_icon_eq_like = 2131230861;
        public static int app_icon_eq_look = 2131230862;
        public static int app_icon_eq_space = 2131230863;
        public static int app_icon_eq_uncollected = 2131230864;
        public static int app_icon_eq_unlike = 2131230865;
        public static int app_icon_eye = 2131230866;
        public static int app_icon_left = 2131230872;
        public static int app_icon_loveno = 2131230873;
        public static int app_icon_loveyes = 2131230874;
        public static int app_icon_me = 2131230876;
        public static int app_icon_meimg = 2131230879;
        public static int app_icon_musiclist = 2131230881;
        public static int app_icon_next = 2131230883;
        public static int app_icon_nocollect = 2131230884;
        public static int app_icon_pause = 2131230885;
        public static int app_icon_pause_big = 2131230886;
        public static int app_icon_pause_white = 2131230887;
        public static int app_icon_play = 2131230890;
        public static int app_icon_play_big = 2131230891;
        public static int app_icon_play_white = 2131230892;
        public static int app_icon_random = 2131230893;
        public static int app_icon_refresh = 2131230894;
        public static int app_icon_right = 2131230896;
        public static int app_icon_search = 2131230897;
        public static int app_icon_server = 2131230898;
        public static int app_icon_servertwo = 2131230899;
        public static int app_icon_time = 2131230907;
        public static int app_icon_triangle = 2131230908;
        public static int app_icon_up = 2131230909;
        public static int app_icon_white_noise = 2131230911;

        private drawable() {
        }
    }
}
