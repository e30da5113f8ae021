/*
 * Lists the regular files directly inside the public Music directory in sorted order and hands
 * back the tapped one. onCreate fills two lists in step: the File objects kept in the field and
 * the names shown by the adapter. A row's position therefore indexes both lists, and onItemClick
 * relies on that to return the absolute path under "url" with RESULT_OK before it finishes.
 */
package media.mixer.app.djmusicmixer.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import media.mixer.app.djmusicmixer.R;

/**
 * The playlist: the files of the device's Music folder, each shown by its name. Tapping one
 * finishes with its path as the extra "url"; Back finishes with no data.
 */
public class ListViewActivity extends Activity implements AdapterView.OnItemClickListener {

    /**
     * Kept parallel to the adapter's names, so entry i is the file shown in row i.
     */
    final List<File> files = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view);

        // listFiles returns null when the directory is missing or can't be read, and the null
        // check then leaves both lists empty.
        File[] found = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).listFiles();
        List<String> names = new ArrayList<>();
        if (found != null) {
            // File ordering compares path names, so a.mp3 comes before b.mp3.
            Arrays.sort(found);
            for (File file : found) {
                // Subdirectories are skipped, and each file is added to both lists together so
                // that positions stay aligned.
                if (file.isFile()) {
                    files.add(file);
                    names.add(file.getName());
                }
            }
        }

        ListView listView = findViewById(R.id.lv_music);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position is used directly as an index into files, which holds only while
        // files and names keep the same order.
        setResult(RESULT_OK, new Intent().putExtra("url", files.get(position).getAbsolutePath()));
        finish();
    }
}
