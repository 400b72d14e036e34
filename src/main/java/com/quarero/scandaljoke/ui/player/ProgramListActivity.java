/*
 * Screen listing the names of every cached program in the same album as the last program, in cache
 * order, in a plain ListView with the platform's one-line item layout.
 */
package com.quarero.scandaljoke.ui.player;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quarero.scandaljoke.api.resp.program.OverProgram;
import com.quarero.scandaljoke.base.download.ProgramCacheHelper;
import com.quarero.scandaljoke.preference.player.PlayerSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * The program list: the program names of the last program's album.
 */
public class ProgramListActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> names = new ArrayList<>();
        // The album comes from the last program saved by PlayerSettings; getLastProgramInfo
        // returns null when none was ever saved.
        String albumId = PlayerSettings.getLastProgramInfo().getAlbum_id();
        for (OverProgram program : ProgramCacheHelper.getInstance().getProgramsByAlbumId(albumId)) {
            names.add(program.getProgram_name());
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        setContentView(list);
    }
}
