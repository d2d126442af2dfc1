/*
 * Browses external storage as a list and remembers the file the user clicks. onCreate wires the
 * path label, the list and the OK and Cancel buttons, then opens the storage root through
 * showFolder. showFolder fills the entries list and the adapter's names in the same order, so a
 * clicked position maps straight to a File. Clicking a folder descends into it, and clicking a
 * file stores it in selectedFile, which getSelectedFile returns to the listener behind OK.
 */
package com.renlatix.settings;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renlatix.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.CancelDialogListener;
import unnamed.FileSelectListener;

/**
 * Lets the user pick a file from external storage; its path is returned as RESULT_PATH.
 */
public class FileDialog extends Activity implements AdapterView.OnItemClickListener {

    private File selectedFile;
    /**
     * Runs parallel to the adapter's names: index i is the File shown at row i, and onItemClick
     * depends on that.
     */
    private List<File> entries = new ArrayList<File>();
    private TextView pathView;
    private ListView listView;

    public static File getSelectedFile(FileDialog dialog) {
        return dialog.selectedFile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_dialog);
        pathView = (TextView) findViewById(R.id.path);
        listView = (ListView) findViewById(R.id.file_list);
        listView.setOnItemClickListener(this);
        findViewById(R.id.ok).setOnClickListener(new FileSelectListener(this));
        findViewById(R.id.cancel).setOnClickListener(new CancelDialogListener(this));
        showFolder(Environment.getExternalStorageDirectory());
    }

    private void showFolder(File folder) {
        // Leaving a folder drops any earlier pick, so selectedFile is null until a file is clicked
        // again.
        selectedFile = null;
        pathView.setText(folder.getAbsolutePath());
        entries.clear();
        List<String> names = new ArrayList<String>();
        // Only a filesystem root has no parent, so the "../" row is missing there.
        if (folder.getParentFile() != null) {
            entries.add(folder.getParentFile());
            names.add("../");
        }
        // listFiles returns null for a folder that can't be read, and the list then shows only the
        // "../" row.
        File[] files = folder.listFiles();
        if (files != null) {
            // File's natural order compares path names, so folders and files are mixed together
            // rather than grouped.
            Arrays.sort(files);
            for (File file : files) {
                entries.add(file);
                names.add(file.isDirectory() ? file.getName() + "/" : file.getName());
            }
        }
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        File file = entries.get(position);
        if (file.isDirectory()) {
            showFolder(file);
        } else {
            selectedFile = file;
            pathView.setText(file.getAbsolutePath());
        }
    }
}
