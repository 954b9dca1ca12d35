/*
 * Handles the reply to a request for one of the user's documents. The callback saves the first
 * returned document through DocumentValidityAdapter.saveDocumentFile. It then picks a MIME type
 * from the file name's extension and asks the system to open the file through the app's
 * FileProvider. The progress dialog passed in is closed on every reply and on failure.
 */
package app.flights;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import app.calendar.AppUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import app.json.JsonParser;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class DocumentViewCallback implements Callback<String> {

    public final DocumentValidityAdapter owner;
    public final ProgressDialog dialog;

    public DocumentViewCallback(final DocumentValidityAdapter adapter, final ProgressDialog progressDialog) {
        this.owner = adapter;
        this.dialog = progressDialog;
    }

    @Override
    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {

        // The dialog is closed before the body is checked, so an empty or unreadable body ends
        // quietly with nothing opened or shown.
        this.dialog.dismiss();

        if (response.body() != null && response.body().length() > 0) {

            try {
                final JsonObject productJsonObject = (JsonObject) JsonParser.parse(response.body());
                final JsonArray productsListArray = (JsonArray) productJsonObject.get("GetListOfAvailableDocumentsByEmpIdResult");
                // Only the first returned document is used; an empty array throws, and the catch
                // below logs it.
                final JsonObject product = (JsonObject) productsListArray.get(0);
                final String document = product.get("Document").getAsString();
                final String fileName = product.get("DocumentName").getAsString();
                // The extension is the text after the last dot; a name with no dot opens as "*/*".
                final String extension = fileName.substring(fileName.lastIndexOf('.') + 1);
                final File file = DocumentValidityAdapter.saveDocumentFile(this.owner, fileName, document);

                if (file != null && file.exists()) {

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // getUriForFile throws IllegalArgumentException when the file lies outside the
                    // provider's configured paths. The outer catch picks that up and only logs it.
                    Uri uri = FileProvider.getUriForFile(this.owner.context, "aom.armsproject.provider", file);
                    // The match is case-sensitive, so "PDF" falls to the default. gif and png
                    // files are sent as image/jpeg, and docx and xlsx as the older Office types.
                    switch (extension) {
                        case "doc":
                        case "docx": {
                            intent.setDataAndType(uri, "application/msword");
                            break;
                        }
                        case "pdf": {
                            intent.setDataAndType(uri, "application/pdf");
                            break;
                        }
                        case "gif":
                        case "jpg":
                        case "png":
                        case "jpeg": {
                            intent.setDataAndType(uri, "image/jpeg");
                            break;
                        }
                        case "txt": {
                            intent.setDataAndType(uri, "text/plain");
                            break;
                        }
                        case "xls":
                        case "xlsx": {
                            intent.setDataAndType(uri, "application/vnd.ms-excel");
                            break;
                        }
                        default: {
                            intent.setDataAndType(uri, "*/*");
                            break;
                        }
                    }

                    // Grants the chosen viewer read access to this one content URI; setFlags
                    // replaces any flags set earlier.
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    try {
                        this.owner.context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(this.owner.context, "No Application available to view ", Toast.LENGTH_LONG).show();
                    }
                }

            } catch (final Exception e) {
                Log.e("error", e.toString());
            }
        }
    }

    @Override
    public void onFailure(@NonNull Call<String> call, @NonNull final Throwable t) {
        Log.e("error", t.toString());
        this.dialog.dismiss();
        AppUtils.showMessageDialog(this.owner.context, "The server encountered an error while syncing, please try again");
    }

}
