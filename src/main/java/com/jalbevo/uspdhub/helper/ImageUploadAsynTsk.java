/*
 * Uploads a list of images to a forms service as one multipart/form-data POST on a background
 * thread, with a progress dialog shown while it runs. onPreExecute shows the dialog.
 * doInBackground picks the staging or production endpoint from a stored preference, opens the
 * connection, writes one part per AddImage through addFilePart and then writes the closing
 * boundary. onPostExecute hides the dialog and reports the outcome to the listener. The shared
 * request field links doInBackground and addFilePart, so addFilePart works only while
 * doInBackground has that stream open.
 */
package com.jalbevo.uspdhub.helper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.jalbevo.uspdhub.formodule.models.AddImage;
import com.jalbevo.uspdhub.utils.LogUtils;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ImageUploadAsynTsk extends AsyncTask<Void, Void, String> {

    private Activity mContext;

    private OnImageUploadListener mOnImageUploadListener;

    private String mPid;

    private List<AddImage> mFormDataList;

    /**
     * Output stream of the open connection, created in doInBackground and written by addFilePart;
     * it is null before the upload starts and closed after the closing boundary.
     */
    private DataOutputStream request;

    private String crlf = "\r\n";

    private String twoHyphens = "--";

    /**
     * The same token goes into the Content-Type header and into every part delimiter, and the two
     * must match for the body to be split into parts.
     */
    private String boundary = "*****";

    private String attachmentName = "uploaded";

    private HttpURLConnection httpUrlConnection = null;

    public ImageUploadAsynTsk(Activity mContext, String pid,
                              List<AddImage> mFormDataList) {
        this.mContext = mContext;
        this.mPid = pid;
        this.mFormDataList = mFormDataList;
    }

    public interface OnImageUploadListener {
        public void onUploadSuccess();

        public void onUploadFailed();
    }

    public void setOnImageUploadListenr(OnImageUploadListener listener) {
        this.mOnImageUploadListener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before doInBackground; onPostExecute hides the dialog whatever the
        // outcome.
        Utils.showProgressDialog(mContext, "", "Uploading image...");
    }

    @Override
    protected String doInBackground(Void... params) {
        List<String> actionResponse = new ArrayList<String>();

        String response = null;
        String url = null;
        try {

            if (Preferences.getBoolean(Preferences.PrefType.IS_STAGE_SERVER_1, mContext)) {// staging1
                url = "http://staging.forms.example/StagingService/m_service/FormsHandler.ashx?"
                        + "PID" + "=" + mPid + "&" + "ElementType"
                        + "=ImageUpload";
            } else {// Production
                url = "https://www.forms.example/Service2.0/m_service/FormsHandler.ashx?"
                        + "PID"
                        + "="
                        + mPid
                        + "&"
                        + "ElementType"
                        + "=ImageUpload";
            }
            // When the uspdhub.server property is set, its value replaces the scheme, the host and
            // the slash after the host, and the rest of the path is appended to it directly.
            if (System.getProperty("uspdhub.server") != null) url = url.replaceFirst("^https?://[^/]+/", System.getProperty("uspdhub.server"));

            LogUtils.LOGV("SoapManagerBase", "URI:" + url);

            httpUrlConnection = (HttpURLConnection) new URL(url)
                    .openConnection();
            httpUrlConnection.setUseCaches(false);
            httpUrlConnection.setDoOutput(true);

            httpUrlConnection.setRequestMethod("POST");
            httpUrlConnection.setRequestProperty("Connection", "Keep-Alive");
            httpUrlConnection.setRequestProperty("Cache-Control", "no-cache");
            httpUrlConnection.setRequestProperty("Content-Type",
                    "multipart/form-data;boundary=" + this.boundary);

            // Getting the output stream opens the connection, so every request property has to be
            // set above this line.
            request = new DataOutputStream(httpUrlConnection.getOutputStream());

            for (int i = 0; i < mFormDataList.size(); i++) {
                AddImage formdata = mFormDataList.get(i);
                Bitmap bitmap = formdata.getBitmap();
                addFilePart(formdata.getFileName(), bitmap);
            }

            // closing multipart boundary
            request.writeBytes(this.twoHyphens + this.boundary + this.twoHyphens
                    + this.crlf);
            // Closing ends the body: with two images it holds delimiter, headers, blank line, JPEG
            // bytes and CRLF twice, then the delimiter with trailing hyphens.
            request.flush();
            request.close();

            // getResponseCode sends the request and waits for the reply; only 200 counts as
            // success, and any other code or any exception yields the string Error.
            int responseCode = httpUrlConnection.getResponseCode();
            if (responseCode == 200) {

                // Get Response
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(
                                httpUrlConnection.getInputStream()));
                String line;
                while ((line = reader.readLine()) != null) {
                    actionResponse.add(line);
                }
                reader.close();
                httpUrlConnection.disconnect();

            } else {
                return "Error";
            }

        } catch (Exception ex) {
            Log.e(ex.getClass().getName(), ex.getMessage(), ex);
            return "Error";
        } finally {
            if (httpUrlConnection != null) httpUrlConnection.disconnect();
        }
        // On success response is still null here, and onPostExecute treats anything other than
        // Error as success.
        return response;
    }

    /**
     * Writes one part: a delimiter line, a Content-Disposition line naming the field and the file,
     * a blank line, the bitmap re-encoded as JPEG at quality 100, then CRLF. Any IOException
     * propagates to the catch in doInBackground.
     */
    public void addFilePart(String filename, Bitmap bitmap) throws IOException {

        request.writeBytes(this.twoHyphens + this.boundary + this.crlf);
        request.writeBytes("Content-Disposition: form-data; name=\""
                + this.attachmentName + "\";filename=\"" + filename + "\""
                + this.crlf);
        request.writeBytes(this.crlf);

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        request.write(byteArray);

        request.writeBytes(this.crlf);

        request.flush();
    }

    /**
     * Concatenates all lines of the stream with the line breaks dropped; a read error is printed
     * and the text read up to that point is returned.
     */
    private String readStream(InputStream in) {
        BufferedReader reader = null;
        StringBuilder builder = new StringBuilder();
        try {
            reader = new BufferedReader(new InputStreamReader(in));
            String line = "";
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return builder.toString();
    }

    @Override
    protected void onPostExecute(String result) {
        Utils.hideProgressDialog();
        if (mOnImageUploadListener != null) {
            // Only the string Error, in any letter case, means failure; null counts as success.
            if (result != null && result.equalsIgnoreCase("Error")) {
                LogUtils.LOGV("SoapManagerBase", "URI:" + result);
                mOnImageUploadListener.onUploadFailed();
            } else {
                mOnImageUploadListener.onUploadSuccess();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Void... values) {

    }

}
