package com.prirolin.peats.v2.feature.customerservice;

public final class R {
    private R() {}

    public static final class drawable {
        public static int app_icon_anc = 2131230847;
        public static int app_icon_arrow_right = 2131230848;
        public static int app_icon_camera = 2131230852;
        public static int app_icon_delete = 2131230859;
        public static int app_icon_feedback = 2131230867;
        public static int app_icon_imgadd = 2131230870;
        public static int app_icon_issue = 2131230871;
        public static int app_icon_mail = 2131230875;
        public static int app_icon_media = 2131230878;
        public static int app_icon_message = 2131230880;
        public static int app_icon_photo = 2131230888;
        public static int app_icon_picture = 2131230889;
        public static int app_icon_server = 2131230898;
        public static int app_icon_service = 2131230900;
        public static int app_icon_service_about_us = 2131230901;
        public static int app_icon_specification = 2131230904;
        public static int app_icon_store = 2131230905;
        public static int app_icon_telephone = 2131230906;
        public static int app_icon_video = 2131230910;
        public static int app_service_selected = 2131230916;
        public static int app_service_unselected = 2131230917;
        public static int icon_card_image = 2131231072;

        private drawable() {}
    }

    public static final class string {
        public static int v2_feature_customerservice_about_us = 2131952170;
        public static int v2_feature_customerservice_after_sales_service = 2131952171;
        public static int v2_feature_customerservice_app_not_found = 2131952172;
        public static int v2_feature_customerservice_appears_every_day = 2131952173;
        public static int v2_feature_customerservice_brand = 2131952174;
        public static int v2_feature_customerservice_cancel = 2131952175;
        public static int v2_feature_customerservice_confirm = 2131952176;
        public static int v2_feature_customerservice_contact_us = 2131952177;
        public static int v2_feature_customerservice_contact_us_tips = 2131952178;
        public static int v2_feature_customerservice_describe_in_detail = 2131952179;
        public static int v2_feature_customerservice_device_list = 2131952180;
        public static int v2_feature_customerservice_downtime = 2131952181;
        public static int v2_feature_customerservice_email = 2131952182;
        public static int v2_feature_customerservice_email_customer_service = 2131952183;
        public static int v2_feature_customerservice_faulty_equipment = 2131952184;
        public static int v2_feature_customerservice_feedback = 2131952185;
        public static int v2_feature_customerservice_five_images_limit = 2131952186;
        public static int v2_feature_customerservice_frequency = 2131952187;
        public static int v2_feature_customerservice_image = 2131952188;
        public static int v2_feature_customerservice_multiple_times_a_day = 2131952189;
        public static int v2_feature_customerservice_no_email_client_found = 2131952190;
        public static int v2_feature_customerservice_official_information = 2131952191;
        public static int v2_feature_customerservice_official_website = 2131952192;
        public static int v2_feature_customerservice_once_a_day = 2131952193;
        public static int v2_feature_customerservice_online_customer_service = 2131952194;
        public static int v2_feature_customerservice_permission_denied = 2131952195;
        public static int v2_feature_customerservice_phone_number = 2131952196;
        public static int v2_feature_customerservice_photo_album = 2131952197;
        public static int v2_feature_customerservice_photograph = 2131952198;
        public static int v2_feature_customerservice_problem_description = 2131952199;
        public static int v2_feature_customerservice_rarely_presented = 2131952200;
        public static int v2_feature_customerservice_scan_qr_code = 2131952201;
        public static int v2_feature_customerservice_select_device = 2131952202;
        public static int v2_feature_customerservice_service_for_you = 2131952203;
        public static int v2_feature_customerservice_social_media = 2131952204;
        public static int v2_feature_customerservice_submit = 2131952205;
        public static int v2_feature_customerservice_submit_failed = 2131952206;
        public static int v2_feature_customerservice_submit_success = 2131952207;
        public static int v2_feature_customerservice_title = 2131952208;

        private string() {}
    }
}
