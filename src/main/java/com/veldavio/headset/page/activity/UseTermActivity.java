/*
 * Shows the terms-of-use text, preferring a server-supplied version in the app's current language.
 * When data is initialized, getDetail shows a loading dialog and requests the base settings. On
 * success it reads the privacy array of key/value objects into a map and picks the entry whose key
 * matches the current language. If no entry matches, it keeps the built-in use_terms_content
 * string, and a failed request shows that built-in text too.
 */
package com.veldavio.headset.page.activity;

import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.obririx.widget.utils.DialogUtil;
import com.jalnefen.tool_base.bean.BaseEmpty;
import com.jalnefen.tool_base.util.net.BaseObserver;
import com.jalnefen.tool_base.util.net.RetrofitUtil;
import com.veldavio.headset.R;
import com.veldavio.headset.page.activity.base.BaseSoundPeatsActivity;
import com.veldavio.headset.util.SoundPeatsConstants;
import com.veldavio.headset.util.net.RetrofitFactory;
import com.veldavio.headset.util.net.Urls;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class UseTermActivity extends BaseSoundPeatsActivity {
    @BindView(R.id.tv_use_terms_content)
    protected TextView useTermContentTv;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_use_term;
    }

    @Override
    protected void initData() {
        super.initData();
        // Starts the fetch after the base class has run its own data setup.
        getDetail();
    }

    /**
     * 获取具体信息
     */
    protected void getDetail() {
        DialogUtil.showLoadingDialog(getActivityForNotNull(),"");
        // The request path is Urls.SYSTEM_SOMETHING_URL with BASE_SETTING appended.
        RetrofitFactory.getCommonApi().baseRequest(Urls.SYSTEM_SOMETHING_URL + "BASE_SETTING")
                .compose(RetrofitUtil.schedulersTransformer())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccees(BaseEmpty<String> base) throws Exception {
                        String dataStr = base.getData();
                        // Parsing and display happen only for a non-empty payload.
                        if (!TextUtils.isEmpty(dataStr)) {
                            HashMap<String, String> map = new HashMap<>();
                            JSONObject dataObject = new JSONObject(dataStr);
                            // Expected shape: a privacy array whose items each carry key and value
                            // members; getJSONArray and getString throw JSONException when a
                            // member is missing. If a key repeats, the map keeps the last value.
                            JSONArray privacyArray = dataObject.getJSONArray("privacy");
                            for (int i = 0; i < privacyArray.length(); i++) {
                                JSONObject object = privacyArray.getJSONObject(i);
                                map.put(object.getString("key"), object.getString("value"));
                            }
                            // The built-in text is the fallback both for languages not listed
                            // below and for keys the server did not send.
                            String privacyContent = getString(R.string.use_terms_content);
                            // Maps the app's language type to a two-letter key, and both Chinese
                            // variants read the zh entry. Example: ENGLISH with entries en=A and
                            // de=B shows A, while ENGLISH with only de=B keeps the built-in text.
                            switch (SoundPeatsConstants.getLanguageType()) {
                                case "CHINESE":
                                case "TRADITIONAL_CHINESE":
                                    if (map.containsKey("zh")) {
                                        privacyContent = map.get("zh");
                                    }
                                    break;
                                case "ENGLISH":
                                    if (map.containsKey("en")) {
                                        privacyContent = map.get("en");
                                    }
                                    break;
                                case "SPANISH":
                                    if (map.containsKey("es")) {
                                        privacyContent = map.get("es");
                                    }
                                    break;
                                case "JAPANESE":
                                    if (map.containsKey("ja")) {
                                        privacyContent = map.get("ja");
                                    }
                                    break;
                                case "FRENCH":
                                    if (map.containsKey("fr")) {
                                        privacyContent = map.get("fr");
                                    }
                                    break;
                                case "GERMAN":
                                    if (map.containsKey("de")) {
                                        privacyContent = map.get("de");
                                    }
                                    break;
                                default:
                                    break;

                            }
                            useTermContentTv.setText(privacyContent);
                            DialogUtil.dismissLoadingDialog();
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkOk) throws Exception {
                        // A failed request shows the built-in text, so the page is not left blank.
                        useTermContentTv.setText(getString(R.string.use_terms_content));
                        DialogUtil.dismissLoadingDialog();
                    }
                });
    }
}
