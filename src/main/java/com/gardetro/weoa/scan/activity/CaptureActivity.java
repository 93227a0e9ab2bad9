/*
 * Takes a code typed into a text field and submits it as a meeting sign-in for the current user.
 * onCreate wires the confirm button and an HttpDataOperation whose listener handles the reply.
 * onClick reads the text, shows a progress dialog and sends the request. The callback closes the
 * dialog and, on success, finishes with the code as the activity result.
 */
package com.gardetro.weoa.scan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gardetro.weoa.R;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.MeetingScanSignRequest;
import com.gardetro.weoa.http.response.MeetingScanSignResponse;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.ToolbarActivity;
import com.gardetro.weoa.utils.SystemSettings;

/**
 * Stand-in for the device's QR scanner: the code's text is entered in the field instead of read
 * from the camera. The text is returned under "result" and sent as the meeting sign-in code.
 */
public class CaptureActivity extends ToolbarActivity implements View.OnClickListener {

    private EditText etScanResult;
    /**
     * Holds the text of the latest submitted code, so the callback returns exactly what was sent.
     * A later click before the reply arrives replaces it.
     */
    private String scanResult;
    private HttpDataOperation operation;

    public static void start(Context context) {
        Intent intent = new Intent(context, CaptureActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        setActionBarTitle(R.string.scan_to_sign);
        setCanBackable(true);

        etScanResult = (EditText) $(R.id.et_scan_result);
        Button btnConfirm = (Button) $(R.id.btn_confirm);
        btnConfirm.setOnClickListener(this);

        operation = new HttpDataOperation(this);
        operation.setListener(new SimpleHttpDataOperationListener() {
            @Override
            public void onMeetingScanSignCallback(MeetingScanSignRequest request, MeetingScanSignResponse response) {
                ContextHelper.stopProgressDialog();
                // A null response is treated as a network failure, and a response that is not a
                // success shows the server's Note. Each branch runs after the dialog is stopped.
                if (response != null && response.isSuccess()) {
                    Intent data = new Intent();
                    data.putExtra("result", scanResult);
                    setResult(RESULT_OK, data);
                    finish();
                } else if (response != null) {
                    ContextHelper.showInfo(CaptureActivity.this, response.getNote());
                } else {
                    ContextHelper.showInfo(CaptureActivity.this, R.string.ft_netungelivable);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        scanResult = etScanResult.getText().toString().trim();
        // Empty or whitespace-only input sends nothing and shows no dialog.
        if (scanResult.length() == 0) {
            return;
        }
        ContextHelper.startProgressDialog(this);
        operation.meetingScanSign(SystemSettings.newInstance().getUserId(),
                SystemSettings.newInstance().getUsername(), scanResult);
    }
}
