/*
 * Shows the user agreement screen unless the flags "Protocl" and "NoPrompt" are both already
 * stored, in which case it finishes at once. Accepting stores both flags, sets RESULT_OK and
 * finishes; declining finishes without storing anything, so the screen appears again on the next
 * launch. The body text comes from a string resource with the app name filled in, and two phrases
 * in it become red, underlined links that open AgreementUi with the terms or privacy URL. It
 * relies on UserLocalData's onCreate having run first, because UserLocalData only assigns its
 * static preferences there.
 */
package demo;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pridavel.hdjhsj.R;

public class UserAgreement extends Activity {

    /**
     * Holds the most recently created instance; every view lookup and finish call goes through it.
     */
    private static Activity activity;

    //游戏玩家协议
    public static final String PlayerAgreement = "http://agreement.example/terms.html";

    //隐私政策
    public static final String PrivacyPolicy = "http://agreement.example/privacy.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before UserAgreementInit runs, because that method and the span callbacks
        // read this field.
        activity = this;
        // Only the presence of the keys is checked, not their values.
        if (UserLocalData.contains("Protocl") && UserLocalData.contains("NoPrompt")) {
            activity.finish();
        } else {
            UserAgreementInit();
        }
    }

    private void UserAgreementInit() {
        activity.setContentView(R.layout.user_agreement);
        Button button_ok = activity.findViewById(R.id.button_OK);
        button_ok.setOnClickListener(v -> {
            // Both flags are written before finish, so the next onCreate finds them and skips the
            // screen.
            UserLocalData.putData("NoPrompt", true);
            UserLocalData.putData("Protocl", true);
            onUserAgreed();
            activity.finish();
        });

        Button button_no = activity.findViewById(R.id.button_NO);
        // The result is left at the Activity default, RESULT_CANCELED, so a caller can tell
        // declining from accepting.
        button_no.setOnClickListener(v -> activity.finish());
        TextView textView_Content = activity.findViewById(R.id.textView_Content);
        // Without LinkMovementMethod the ClickableSpans never get taps; the transparent highlight
        // hides the tap background.
        textView_Content.setMovementMethod(LinkMovementMethod.getInstance());
        textView_Content.setHighlightColor(Color.TRANSPARENT);
        textView_Content.setText(SetClickableSpan());
    }

    private SpannableString SetClickableSpan() {
        String app_Name = activity.getString(com.qq.e.R.string.app_name);
        // Every "%s" is replaced, so "Welcome to %s" with app name "Foo" becomes "Welcome to Foo".
        String str = activity.getString(R.string.textView_Content).replaceAll("%s", app_Name);
        String agreement1 = activity.getString(R.string.agreement1);
        // Only the first occurrence is styled; if agreement1 is absent, start is -1 and setSpan
        // throws. Found at index 10 with length 6, the span covers 10 up to 16.
        int start = str.indexOf(agreement1);
        int end = start + agreement1.length();
        SpannableString spannable = new SpannableString(str);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AgreementUi.New(activity, PlayerAgreement, R.id.UserAgreement);
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_red)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        String agreement2 = activity.getString(R.string.agreement2);
        start = str.indexOf(agreement2);
        end = start + agreement2.length();
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AgreementUi.New(activity, PrivacyPolicy, R.id.UserAgreement);
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_red)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannable;
    }

    private void onUserAgreed() {
        // Sets only the result code; the OK handler calls finish right after.
        activity.setResult(RESULT_OK);
    }
}
