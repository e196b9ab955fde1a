/*
 * Builds the favorites list by looking up each path saved in DBAdapter's table in the media store.
 * The matching songs are shown in table order in a fast-scroll list through ListAdapter. The song
 * lookup goes through the same MusicUtils.getAllSongs filter as AllSongFragment.
 */
package velriro.com.nevernote.fragment;

import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;

import velriro.com.nevernote.R;
import velriro.com.nevernote.adapter.ListAdapter;
import velriro.com.nevernote.db.DBAdapter;
import velriro.com.nevernote.item.MusicUtils;
import velriro.com.nevernote.model.Song;

public class FavoriteFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        ArrayList<Song> favoriteSongs = new ArrayList<>();
        // getDatabase and onSelect run again for the loop bound and for each item, so the table is
        // read twice per saved path.
        for (int i = 0; i < DBAdapter.getDatabase(getActivity()).onSelect().size(); i++) {
            // Doubling single quotes keeps the path inside the quoted DATA filter; /music/it's.mp3
            // becomes /music/it''s.mp3.
            String escapedPath = DBAdapter.getDatabase(getActivity()).onSelect().get(i).trim().replace("'", "''");
            ArrayList<Song> matches = MusicUtils.getAllSongs(getActivity(), MediaStore.Audio.Media.DATA + " = '" + escapedPath + "'");
            // Only the first match is kept. A saved file that was deleted or moved matches no
            // MediaStore row and is left out.
            if (matches.size() > 0) {
                favoriteSongs.add(matches.get(0));
            }
        }
        FastScrollRecyclerView mMusicRecyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mMusicRecyclerView.setLayoutManager(linearLayoutManager);
        ListAdapter listAdapter = new ListAdapter(getActivity(), favoriteSongs);
        mMusicRecyclerView.setAdapter(listAdapter);
        return view;
    }
}
