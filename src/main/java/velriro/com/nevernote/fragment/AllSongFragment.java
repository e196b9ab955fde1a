/*
 * Lists every song the media store marks as music in a fast-scroll vertical list. onCreateView
 * inflates the shared list layout, queries the songs through MusicUtils and binds them with
 * ListAdapter.
 */
package velriro.com.nevernote.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;

import velriro.com.nevernote.R;
import velriro.com.nevernote.adapter.ListAdapter;
import velriro.com.nevernote.item.MusicUtils;
import velriro.com.nevernote.model.Song;

public class AllSongFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        FastScrollRecyclerView mSongRecyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mSongRecyclerView.setLayoutManager(mLinearLayoutManager);
        // This filter text selects rows by the media store's is_music column. FavoriteFragment
        // passes a different filter through the same method.
        ArrayList<Song> mArSongList = MusicUtils.getAllSongs(getActivity(), "is_music=1");
        ListAdapter listAdapter = new ListAdapter(getActivity(), mArSongList);
        mSongRecyclerView.setAdapter(listAdapter);
        return view;
    }
}
