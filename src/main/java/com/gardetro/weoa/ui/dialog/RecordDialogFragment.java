/*
 * Dialog fragment that records microphone audio into a timestamped file under
 * ConExpression.SOUND_PATH. The control button switches between startRecord and stopRecord through
 * isRecording. Stopping with a positive duration hands the file path to OnRecordCompleteListener
 * and dismisses. Cancel stops, deletes the file and dismisses without a callback. While recording,
 * updateMicStatus posts itself to mHandler every SPACE milliseconds to show an animation frame
 * chosen from the current amplitude. onDismiss stops the recorder and the polling on every close.
 */
package com.gardetro.weoa.ui.dialog;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.config.ConExpression;
import com.gardetro.weoa.utils.DateUtil;
import com.gardetro.weoa.utils.DensityUtil;

import java.io.File;

public class RecordDialogFragment extends DialogFragment {

    /**
     * Limit in milliseconds passed to setMaxDuration: 600000 ms is ten minutes.
     */
    public static final int MAX_LENGTH = 600000;

    private MediaRecorder mMediaRecorder;
    /**
     * Only control sets this, and only after a successful start. stopRecord never clears it,
     * because each stop is followed by dismissal.
     */
    private boolean isRecording = false;

    private ImageView recordStatusImageView;
    private TextView tipsTextView;
    private Button cancleButton;
    private Button controlButton;

    private String filePath;
    private AnimationDrawable statusAnimationDrawable;
    /**
     * startTime and endTime are wall-clock milliseconds, and their difference is the duration that
     * stopRecord returns.
     */
    private long startTime;
    private long endTime;

    /**
     * TAG
     */
    private final String TAG = "MediaRecord";
    private final Handler mHandler = new Handler();
    private Runnable mUpdateMicStatusTimer = new Runnable() {
        @Override
        public void run() {
            updateMicStatus();
        }
    };
    /**
     * 得到录音结果的回调接口
     */
    private OnRecordCompleteListener onRecordCompleteListener;
    /**
     * The amplitude is divided by BASE before the decibel conversion. With BASE 1 the raw value is
     * used.
     */
    private int BASE = 1;
    /**
     * The delay is passed to postDelayed, so 100 ms gives about ten status updates a second.
     */
    private int SPACE = 100;// 间隔取样时间

    public interface OnRecordCompleteListener {
        void onRecordComplete(String filePath);
    }

    public void setOnRecordCompleteListener(OnRecordCompleteListener onRecordCompleteListener) {
        this.onRecordCompleteListener = onRecordCompleteListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /** 去掉Dialog的标题 */
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        /** 设置外体透明 */
        getDialog().getWindow().getDecorView().setBackgroundResource(R.color.transparent);
        getDialog().getWindow().setLayout(DensityUtil.dip2px(getActivity(), 300.0f),
                WindowManager.LayoutParams.WRAP_CONTENT);
        View v = inflater.inflate(R.layout.dialog_fragment_record, container);
        recordStatusImageView = (ImageView) v.findViewById(R.id.imv_record_status);
        tipsTextView = (TextView) v.findViewById(R.id.tv_record_tips);
        cancleButton = (Button) v.findViewById(R.id.btn_record_cancle);
        controlButton = (Button) v.findViewById(R.id.btn_record_control);
        cancleButton.setOnClickListener(onClickListener);
        controlButton.setOnClickListener(onClickListener);
        // The animation is never started. updateMicStatus only picks single frames from it.
        statusAnimationDrawable = (AnimationDrawable) getActivity().getResources().getDrawable(R.anim.anim_record_view);
        return v;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Any close, such as a back press or outside touch, passes through here, so the recorder
        // is released and pending status updates are removed.
        if (isRecording)
            stopRecord();
        mHandler.removeCallbacks(mUpdateMicStatusTimer);
        super.onDismiss(dialog);
    }

    /**
     * 开始录制
     */
    public boolean startRecord() {
        boolean success = true;
        // A recorder is reused only if an earlier one was never released. Both stopRecord and the
        // failure path set it to null.
        if (mMediaRecorder == null)
            mMediaRecorder = new MediaRecorder();

        try {

            // MediaRecorder needs this order: source, format, encoder, output file and limits,
            // then prepare and start.
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

            // The name is 录音 followed by a timestamp to the second.
            String fileName = "录音" + DateUtil.getCurDateStr("yyyyMMddHHmmss") + ".mp3";
            filePath = ConExpression.SOUND_PATH + File.separator + fileName;

            /** 确保目录存在 */
            File file = new File(ConExpression.SOUND_PATH);
            // The directory must exist first, because createNewFile fails when the parent is
            // missing.
            if (!file.exists())
                file.mkdirs();
            file = new File(filePath);
            if (!file.exists())
                file.createNewFile();
            mMediaRecorder.setOutputFile(filePath);  //设置输出文件

            /** 设置最大录音时长 */
            mMediaRecorder.setMaxDuration(MAX_LENGTH);

            mMediaRecorder.prepare();
            //开始
            mMediaRecorder.start();
            startTime = System.currentTimeMillis();
            // The first status update runs at once and then reschedules itself.
            updateMicStatus();
            Log.i("ACTION_START", "startTime" + startTime);
        } catch (Exception e) {
            e.printStackTrace();
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
            success =  false;
        }
        return success;
    }

    /**
     * 停止录制
     */
    public long stopRecord() {
        // Returns 0 when no recorder is active. control's check for a positive time then skips the
        // callback.
        long delT = 0;
        if (mMediaRecorder != null && isRecording) {
            endTime = System.currentTimeMillis();
            Log.i("ACTION_END", "endTime" + endTime);
            try {
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
                endTime = startTime;
            }
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
            Log.i("ACTION_LENGTH", "Time" + (endTime - startTime));
            delT = endTime - startTime;
        }
        return delT;
    }

    /**
     * 获取麦克风音量并更新状态图，录制期间定时重复
     */
    private void updateMicStatus() {
        // Polling ends once stopRecord sets the recorder to null, because the next run no longer
        // reschedules.
        if (mMediaRecorder != null) {
            // GetMaxAmplitude函数返回的真实数值在1~32767
            double ratio = (double) mMediaRecorder.getMaxAmplitude() / BASE;
            double db = 0;// 分贝
            if (ratio > 1)
                db = 20 * Math.log10(ratio);

            // The frame index is the decibel value modulo the frame count, truncated. With
            // amplitude 500, 20*log10(500) is about 53.98 dB, and with 4 frames 53.98 % 4 = 1.98
            // gives frame 1. An amplitude of 1 or less gives 0 dB and frame 0.
            int run = (int) ((db % statusAnimationDrawable.getNumberOfFrames()));

            recordStatusImageView.setImageDrawable(statusAnimationDrawable.getFrame(run));

            mHandler.postDelayed(mUpdateMicStatusTimer, SPACE);
        }
    }

    /**
     * 视图加载点击事件统一处理
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {


        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                /** 取消按钮 */
                case R.id.btn_record_cancle: {
                    cancle();
                }
                break;
                /** 开始/停止录制按钮 */
                case R.id.btn_record_control: {
                    control();
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * 视图加载 取消事件
     */
    private void cancle() {
        // 取消录音，同时关闭窗口
        if (isRecording)
            stopRecord();
        // Cancelling never calls onRecordCompleteListener and discards the file already created.
        if (filePath != null)
            new File(filePath).delete();
        // Dismissal runs onDismiss, where the repeated stopRecord call finds no recorder and
        // returns 0.
        RecordDialogFragment.this.dismiss();
    }

    /**
     * 视图加载 开始/停止录制 事件
     */
    private void control() {
        if (!isRecording) {
            // The button text, tips and isRecording change only when startRecord succeeds.
            if (startRecord()){
                controlButton.setText("停止");
                tipsTextView.setText(R.string.click_stop_record);
                isRecording = true;
            }
        } else {
            long time = stopRecord();
            // The path is reported only for a positive duration. A failed stop returns 0, and the
            // file stays without a callback.
            if (time > 0 && onRecordCompleteListener != null && !TextUtils.isEmpty(filePath))
                onRecordCompleteListener.onRecordComplete(filePath);
            // The dialog closes whether or not the listener was called.
            RecordDialogFragment.this.dismiss();
        }
    }

}
