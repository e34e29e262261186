/*
 * Builds a loading dialog from a custom layout that shows a message and an animated image. The
 * message falls back to the tx_data_load string when message is null or empty. The dialog_loading
 * animation is started on the image with a linear interpolator before the dialog is created.
 */
package com.lordavik.salary.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordavik.salary.R;

/**
 * 加载中 Dialog
 */
public class LoadingDialogFragment extends DialogFragment {

	/**
	 * Read only in onCreateDialog, so changing it has no effect on a dialog that has already been
	 * built.
	 */
	private String message;
	private ImageView loadingImage;
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
		View loadingView = inflater.inflate(R.layout.view_dialog_loading, null);
        builder.setView(loadingView);
        TextView loadingMsgTxtView = (TextView) loadingView.findViewById(R.id.loading_message);
        if (TextUtils.isEmpty(message))
        	loadingMsgTxtView.setText(R.string.tx_data_load);
        else
        	loadingMsgTxtView.setText(message);
		loadingImage = (ImageView) loadingView.findViewById(R.id.loading_img);
        Animation operatingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.dialog_loading);
        // Replaces any interpolator given in the animation resource, so the animation runs at a
        // constant rate instead of speeding up or slowing down.
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        if (operatingAnim != null){
        	// The animation starts on the image before the dialog is shown, so it is already
        	// running when the dialog appears.
        	loadingImage.startAnimation(operatingAnim);
        }
        return builder.create();
	}
}
