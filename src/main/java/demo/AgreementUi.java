/*
 * Shows an agreement panel: the layout is inflated, attached to a parent container, and the given
 * URL is loaded into its WebView, with close_ui removing the panel from that parent again.
 */
package demo;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.pridavel.hdjhsj.R;

public class AgreementUi {
    private static ViewGroup _parentView;
    private static ViewGroup _selfView;
    private static WebView _agreement_content;

    /**
     * 创建隐私面板
     * @param a         activity 对象
     * @param Url       链接
     * @param parent    容器
     */
    public static void New(Activity a,String Url, ViewGroup parent) {
        _parentView = parent;
        LayoutInflater inflater = a.getLayoutInflater();
        // A null root means the XML root's layout_ attributes are ignored and addView supplies
        // default layout params.
        _selfView = (ViewGroup) inflater.inflate(R.layout.agreement_ui, null);
        _parentView.addView(_selfView);
        // 关闭事件
        _selfView.findViewById(R.id.close_ui).setOnClickListener(v -> {
            if (_selfView != null) {
                _parentView.removeView(_selfView);
            }
        });
        _agreement_content = _selfView.findViewById(R.id.agreement_content);
        // A layout without agreement_content still attaches the panel, only skipping the page
        // load.
        if (_agreement_content != null) {
            _agreement_content.loadUrl(Url);
        }

        Log.d("loadUrl", "loadUrl=="+Url);
    }

    /**
     * 创建新面板 【父容器需要时传入ID】
     * 传入资源定位符：url 面板容器：parentId 面板容器ID
     *
     * @param a        activity 对象
     * @param Url      链接
     * @param parentId 容器ID
     */
    public static void New(Activity a,String Url, int parentId) {

        // parentId must name a ViewGroup in the activity's current content view; otherwise
        // findViewById returns null and addView throws.
        New(a,Url,a.findViewById(parentId));
    }
}
