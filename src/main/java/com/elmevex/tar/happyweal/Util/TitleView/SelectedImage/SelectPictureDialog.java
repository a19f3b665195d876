/*
 * A full-width bottom dialog with camera, album and cancel items that shows itself as soon as it
 * is built. Each item click dismisses it first and then, if a listener is set, maps the camera
 * item to 1 and the album item to 2. Cancel and outside touches close it with no callback.
 */
package com.elmevex.tar.happyweal.Util.TitleView.SelectedImage;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.elmevex.tar.happyweal.R;

/**
 * 底部弹出的选图对话框：拍照、从相册选择、取消。创建后即显示。
 * 点击拍照回调 1，点击相册回调 2，点击后对话框关闭。
 */
public class SelectPictureDialog extends Dialog implements View.OnClickListener {

    private View cameraView;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        /**
         * @param position 1 拍照，2 相册
         */
        void onItemClick(int position);
    }

    public SelectPictureDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_select_picture);
        cameraView = findViewById(R.id.select_picture_camera);
        cameraView.setOnClickListener(this);
        findViewById(R.id.select_picture_album).setOnClickListener(this);
        findViewById(R.id.select_picture_cancel).setOnClickListener(this);
        // Closes the dialog without calling the listener.
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // MATCH_PARENT makes the sheet span the screen width.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The dialog is already showing when the constructor returns. A listener set afterwards
        // still works, because onClick reads the field at click time.
        show();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 隐藏拍照选项，只能从相册选择
     */
    public void hiddenCamaera() {
        // GONE also removes the item's space, so the sheet gets shorter.
        cameraView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Dismisses on every click, even when no listener is set.
        dismiss();
        if (onItemClickListener == null) return;
        int id = v.getId();
        if (id == R.id.select_picture_camera) {
            onItemClickListener.onItemClick(1);
        } else if (id == R.id.select_picture_album) {
            // Cancel matches neither id, so it only dismisses.
            onItemClickListener.onItemClick(2);
        }
    }
}
