package com.taltevo.android.sdk.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.bumptech.glide.Glide;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taltevo.android.R;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;
import com.taltevo.rest.forum.AttachmentDTO;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * An image slot: a tap picks a photo (through the host, see Callback), uploadImage() uploads it
 * to the server, and getAttachments() gives the uploaded image's content URI. A new pick replaces
 * the photo.
 */
public class ImageViewPicker extends AppCompatImageView {

    /**
     * What the picker needs from its host. Upload progress and outcome are reported here.
     */
    public interface Callback {
        void requestPermissions(int requestCode, String[] permissions);

        void startActivityForResult(Intent intent, int requestCode);

        void onUploadCompleted(ArrayList<AttachmentDTO> attachmentDTOS);

        void onUploading();

        void onUploadFailed();

        void hideProgress();

        void showProgress(String msg);
    }

    private static final int REQUEST_PICK = 0x1f01;

    private Callback mCallback;
    private Uri mImageUri;
    private AttachmentDTO mAttachment;

    public ImageViewPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
        setImageResource(R.drawable.uikit_default_icon);
        setOnClickListener(new MildClickListener() {
            @Override
            public void onMildClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                mCallback.startActivityForResult(intent, REQUEST_PICK);
            }
        });
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * The host forwards its activity results here; a picked image replaces the current one.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        mImageUri = data.getData();
        mAttachment = null;
        Glide.with(this).load(mImageUri).centerCrop().into(this);
    }

    /**
     * The host forwards its permission results here. The system picker grants read access to the
     * image it returns, so the picker asks for no permission and has nothing to resume.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Starts uploading the picked image and returns true; the outcome arrives through
     * onUploadCompleted or onUploadFailed. Returns false when there is nothing to upload (nothing
     * picked, or already uploaded).
     */
    public boolean uploadImage() {
        if (mImageUri == null || mAttachment != null) {
            return false;
        }
        mCallback.onUploading();
        byte[] bytes;
        try (InputStream in = getContext().getContentResolver().openInputStream(mImageUri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            bytes = out.toByteArray();
        } catch (IOException | RuntimeException e) {
            mCallback.onUploadFailed();
            return true;
        }
        String name = mImageUri.getLastPathSegment() == null ? "image.jpg" : mImageUri.getLastPathSegment();
        String url = TaltevoApp.getBaseConfig().getServerUrl() + "/upload/image?fileName=" + Uri.encode(name);
        RestRequestManager.addRequest(new UploadRequest(url, bytes, this::onUploadAnswer,
                error -> mCallback.onUploadFailed()), this);
        return true;
    }

    /**
     * The uploaded image (at most one), empty until an upload succeeded.
     */
    public ArrayList<AttachmentDTO> getAttachments() {
        ArrayList<AttachmentDTO> attachments = new ArrayList<>();
        if (mAttachment != null) {
            attachments.add(mAttachment);
        }
        return attachments;
    }

    private void onUploadAnswer(String body) {
        String uri = null;
        try {
            JsonObject envelope = JsonParser.parseString(body).getAsJsonObject();
            JsonElement response = envelope.get("response");
            if (envelope.get("errorCode").getAsInt() == 200 && response != null && response.isJsonObject()
                    && response.getAsJsonObject().has("uri")) {
                uri = response.getAsJsonObject().get("uri").getAsString();
            }
        } catch (RuntimeException e) {
            uri = null;
        }
        if (uri == null) {
            mCallback.onUploadFailed();
            return;
        }
        mAttachment = new AttachmentDTO();
        mAttachment.setContentUri(uri);
        mCallback.onUploadCompleted(getAttachments());
    }

    /**
     * POSTs the image bytes and delivers the reply body.
     */
    private static class UploadRequest extends Request<String> {
        private final byte[] mBody;
        private final Response.Listener<String> mListener;

        UploadRequest(String url, byte[] body, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(Method.POST, url, errorListener);
            mBody = body;
            mListener = listener;
            // An upload is not repeated.
            setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
        }

        @Override
        public String getBodyContentType() {
            return "application/octet-stream";
        }

        @Override
        public byte[] getBody() {
            return mBody;
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            return Response.success(new String(response.data, StandardCharsets.UTF_8),
                    HttpHeaderParser.parseCacheHeaders(response));
        }

        @Override
        protected void deliverResponse(String response) {
            mListener.onResponse(response);
        }
    }
}
