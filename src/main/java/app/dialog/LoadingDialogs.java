/*
 * Builds two kinds of waiting dialog from layout resources and returns them unshown, leaving show
 * and dismiss to the caller. Both are cancelable, so the back key can close them.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendeza.derivative.R;

public class LoadingDialogs {

    public static Dialog createLoadingDialog(Context context, String msg){
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.progress_loading_view, null);//得到加载view
        LinearLayout layout = (LinearLayout)v.findViewById(R.id.dialog_view);//加载布局
        ImageView spaceshipImage = (ImageView)v.findViewById(R.id.progress_loading_view_img);
        TextView tipTextView = (TextView)v.findViewById(R.id.progress_loading_view_tip);
        // The loading image is animated with the loading_animation resource, and msg fills the tip
        // text.
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context,R.anim.loading_animation);
//使用ImageView显示动画
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);
        tipTextView.setText(msg);
        Dialog loadingDialog = new Dialog(context,R.style.MyDialogStyle);
        loadingDialog.setCancelable(true);
        // The dialog_view layout found inside the inflated view becomes the content, stretched to
        // fill the dialog window.
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        return loadingDialog;

    }

    public static Dialog createProgressDialog(Context context, String pv) {
        Dialog pDialog = new Dialog(context, R.style.progress_dialog);
        pDialog.setContentView(R.layout.dialog);
        pDialog.setCancelable(true);
        // A transparent window background leaves only the layout's own drawing visible.
        pDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The message view is looked up after setContentView, since it only exists once the layout
        // is set.
        TextView msg = (TextView) pDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText(pv);
        return pDialog;
    }

}
