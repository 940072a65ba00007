/*
 * Searches the file system below a given folder for names that contain a search text, then lists
 * the matching .txt files. onCreate reads the query and start folder from the launching intent's
 * extras and runs SearchFilesTask. The task opens its dialog on the UI thread, walks the tree in
 * the background through searchInDirectory, then in onPostExecute keeps the .txt paths, fills
 * file_list and binds FileListAdapter. A tapped folder goes back to the caller as a result extra,
 * and a tapped file opens in EditorActivity.
 */
package com.brilarix.text.editor.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.brilarix.text.editor.AppConstants;
import com.brilarix.text.editor.R;
import com.brilarix.text.editor.utils.AppAdmob;
import com.brilarix.text.editor.utils.AppLog;
import com.brilarix.text.editor.utils.FBAnalytics;

import java.io.File;
import java.util.ArrayList;

public class SearchFileListActivity extends AppCompatActivity {
    private ListView lstsearch;
    private AppCompatTextView tvHeader;
    private AppCompatImageView imgBack;
    private String searchString, currentPath;
    /**
     * Holds the .txt paths shown in the list. It is set only when a search finishes with results,
     * and the item click handler indexes into it by position.
     */
    private ArrayList<String> file_list;
    /**
     * Extension of the last tapped file, including its leading dot.
     */
    private String item_ext = "";

    private LinearLayout ad_view_container;
    /**
     * Kept so that onDestroy can cancel the search and close its progress dialog.
     */
    private SearchFilesTask searchFilesTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.te_serchlist);

        FBAnalytics.Companion.onFirebaseEventLog(SearchFileListActivity.this, "home_search_file_page_visit");

        AppConstants.setStatusBarColor(SearchFileListActivity.this);

        Bundle bundle = this.getIntent().getExtras();
        // Both extras are read here: Search_name is the text to match, and current_dir is the
        // folder where the search starts.
        searchString = bundle.getString("Search_name");
        currentPath = bundle.getString("current_dir");

        // Clears the shared search text held in AppConstants each time this screen is created.
        AppConstants.searchText = "";

        setHeader();

        lstsearch = findViewById(R.id.lstSearch);

        // Positions match file_list, which the adapter also displays, so a position maps straight
        // to a path.
        lstsearch.setOnItemClickListener((parent, view, position, id) -> {
            File file = new File(file_list.get(position));
            if (file.isFile()) {
                String item = file.toString();
                item_ext = item.substring((item.lastIndexOf(".")), item.length());
                AppLog.e("item_ext " + item_ext);
            }
            // A readable folder goes back to the caller as the path extra with RESULT_OK, and this
            // screen closes. An unreadable folder only shows a toast.
            if (file.isDirectory()) {
                if (file.canRead()) {
                    Intent intent = new Intent();
                    intent.putExtra("path", file_list.get(position));
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Toast.makeText(this, getString(R.string.cannot_read_folder_due_to_permissions), Toast.LENGTH_SHORT).show();
                }
            } else {
                // Files open in the editor through a file Uri.
                Intent intent = new Intent(this, EditorActivity.class);
                intent.setData(Uri.fromFile(file));
                startActivity(intent);
            }
        });

        searchFilesTask = new SearchFilesTask();
        // doInBackground reads the currentPath and searchString fields rather than the argument
        // passed here.
        searchFilesTask.execute(searchString);

        bannerAdLoad();

    }

    private void bannerAdLoad() {
        try {
            ad_view_container = findViewById(R.id.adViewContainer);
            AppAdmob.Companion.loadBannerAds(this,ad_view_container,"high");
        } catch (Exception e) {
            AppLog.e("bannerAdLoad " + " Exception " + e);
        }
    }

    /**
     * Adapts a list of paths plus a parallel array of display names, where each index describes
     * the same file.
     */
    public class FileListAdapter extends BaseAdapter {

        private LayoutInflater layoutInflater;
        /**
         * Must have at least as many entries as file_list_adpt, since getView indexes both by
         * position.
         */
        private CharSequence[] names_adpt;
        private ArrayList<String> file_list_adpt;
        private String sub_ext;

        public FileListAdapter(ArrayList<String> file_list, CharSequence[] names) {
            file_list_adpt = file_list;
            names_adpt = names;
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return file_list_adpt.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the path; the click handler reads file_list
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder viewHolder;

            // Inflates a row only when no recycled view is offered, caching its three views in a
            // ViewHolder tag so that reused rows skip findViewById.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = layoutInflater.inflate(R.layout.te_search_result, null);
                viewHolder.txtName = view.findViewById(R.id.tvTitle);
                viewHolder.txtPath = view.findViewById(R.id.tvPath);
                viewHolder.imgIcon = view.findViewById(R.id.ivFiles);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            File file = new File(file_list_adpt.get(position));
            if (file.isFile()) {
                String item = file.toString();
                // Extension without the dot; for example, report.TXT gives TXT, which is compared
                // case-insensitively below.
                sub_ext = item.substring((item.lastIndexOf(".") + 1), item.length());
                AppLog.e("item_ext " + sub_ext);
            }

            // Directories get the folder icon. Otherwise the extension is compared with the
            // AppConstants constants, with the text-file icon for txt and for any unmatched
            // extension.
            if (file.isDirectory()) {
                viewHolder.imgIcon.setImageResource(R.mipmap.ic_folder);
            } else if (sub_ext.equalsIgnoreCase(AppConstants.FILE_EXTENSION_TXT)) {
                viewHolder.imgIcon.setImageResource(R.mipmap.ic_file_txt);
            } else if (sub_ext.equalsIgnoreCase(AppConstants.FILE_EXTENSION_XML)) {
                viewHolder.imgIcon.setImageResource(R.drawable.xml);
            } else if (sub_ext.equalsIgnoreCase(AppConstants.FILE_EXTENSION_HTML)) {
                viewHolder.imgIcon.setImageResource(R.drawable.html);
            } else {
                viewHolder.imgIcon.setImageResource(R.mipmap.ic_file_txt);
            }

            viewHolder.txtName.setText(names_adpt[position]);
            // The second line shows the full path, while the first shows just the name.
            viewHolder.txtPath.setText(file_list_adpt.get(position));

            return view;
        }

        public class ViewHolder {
            public AppCompatTextView txtName, txtPath;
            public AppCompatImageView imgIcon;
        }
    }

    private void setHeader() {
        imgBack = findViewById(R.id.ivBackArrow);
        tvHeader = findViewById(R.id.tvTitle);

        imgBack.setVisibility(View.VISIBLE);
        // The back arrow simply closes the screen without setting a result.
        imgBack.setOnClickListener(view -> finish());
    }

    /**
     * A search still running is cancelled, so its result never reaches this screen, and its dialog
     * is closed with the window. A recreated screen searches again from its extras.
     */
    @Override
    protected void onDestroy() {
        searchFilesTask.cancel(true);
        searchFilesTask.pr_dialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Starts the recursive walk with an empty list, which searchFile fills in place. Results come
     * depth-first, in the order File.list returns entries.
     */
    public ArrayList<String> searchInDirectory(String directory, String searchText) {
        ArrayList<String> result = new ArrayList<String>();
        searchFile(directory, searchText, result);
        return result;
    }

    private void searchFile(String directory, String searchText, ArrayList<String> result) {
        File folder = new File(directory);

        // File.list returns null when the path is not a folder or cannot be listed; such folders,
        // and unreadable ones, add nothing.
        String[] list = folder.list();

        if (list == null || !folder.canRead())
            return;

        for (String value : list) {
            File entry = new File(directory + "/" + value);
            String entryName = entry.getName();
            // Matching is a case-insensitive substring test on the entry's name only, not its full
            // path.
            if (entry.isFile() && entryName.toLowerCase().contains(searchText.toLowerCase())) {
                result.add(entry.getPath());
            } else if (entry.isDirectory()) {
                // A folder whose name matches is added but not searched inside, so files below it
                // are not reported.
                if (entryName.toLowerCase().contains(searchText.toLowerCase())) {
                    result.add(entry.getPath());
                } else if (!entry.canRead() || directory.equals("/")) {
                    continue;
                } else {
                    // Recurses with the absolute path, adding one call frame per folder level.
                    searchFile(entry.getAbsolutePath(), searchText, result);
                }
            }
        }
    }

    public class SearchFilesTask extends AsyncTask<String, Void, ArrayList<String>> {
        /**
         * Created in onPreExecute and dismissed both in onPostExecute and in onDestroy.
         */
        private ProgressDialog pr_dialog;

        @Override
        protected void onPreExecute() {
            // The dialog is indeterminate and cancelable, so back dismisses it while the search
            // keeps running.
            pr_dialog = ProgressDialog.show(SearchFileListActivity.this,
                    getResources().getString(R.string.Searching),
                    getResources().getString(R.string.Searching_current_file_system), true, true);
            super.onPreExecute();
        }

        @Override
        protected ArrayList<String> doInBackground(String... strings) {
            // Trims the query so that leading or trailing spaces do not affect matching.
            return searchInDirectory(currentPath, searchString.trim());
        }

        @Override
        protected void onPostExecute(ArrayList<String> result) {
            ArrayList<String> files = new ArrayList<String>();
            //  Search for .txt extension
            for (int i = 0; i < result.size(); i++) {
                // Keeps a path only if its text from the last dot to the end equals
                // FILE_EXTENSION_TXT. Unlike the adapter's check, this comparison is
                // case-sensitive.
                if (result.get(i).contains(AppConstants.FILE_EXTENSION_TXT) && result.get(i)
                        .substring((result.get(i).lastIndexOf(".")), result.get(i)
                                .length()).equals(AppConstants.FILE_EXTENSION_TXT)) {
                    files.add(result.get(i));
                }
            }

            int file_count = files.size();

            // With no matches, only a toast appears; no adapter is set and file_list stays
            // unassigned.
            if (file_count == 0) {
                Toast.makeText(SearchFileListActivity.this,
                        searchString + " " + getString(R.string.file_not_found),
                        Toast.LENGTH_SHORT).show();
            } else {
                CharSequence[] names = new String[file_count];
                for (int j = 0; j < file_count; j++) {
                    // The display name is the text after the last slash; for example,
                    // /sdcard/a/b.txt gives b.txt.
                    names[j] = files.get(j).substring((files.get(j).lastIndexOf("/") + 1),
                            (files.get(j).length()));
                }

                file_list = files;

                // The header shows the query and the count; for example, query b with 3 hits reads
                // as the Search string, then : b ( 3 ).
                tvHeader.setText(getResources().getString(R.string.Search) + " : " + searchString + " ( " + file_count + " )");

                FileListAdapter adapter = new FileListAdapter(file_list, names);
                lstsearch.setAdapter(adapter);
            }

            // Dismissed on both branches once the results have been handled.
            pr_dialog.dismiss();
            super.onPostExecute(files);
        }
    }
}
