/*
 * Shows the device's albums in a two-column fast-scroll grid. onCreateView inflates the shared
 * list layout, loads the albums through MusicUtils and hands them to AlbumAdapter.
 */
package velriro.com.nevernote.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;

import velriro.com.nevernote.R;
import velriro.com.nevernote.adapter.AlbumAdapter;
import velriro.com.nevernote.item.MusicUtils;
import velriro.com.nevernote.model.Album;

public class AlbumFragment extends Fragment {
    private ArrayList<Album> mArAlbumList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);

        FastScrollRecyclerView mAlbumRecyclerView = view.findViewById(R.id.recyclerView);
        // The second argument sets the number of grid columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mAlbumRecyclerView.setLayoutManager(gridLayoutManager);
        // The list is loaded again each time the fragment's view is created.
        mArAlbumList = MusicUtils.getAlbum(getActivity());
        AlbumAdapter mAlbumAdapter = new AlbumAdapter(getActivity(), mArAlbumList);
        mAlbumRecyclerView.setAdapter(mAlbumAdapter);
        return view;
    }
}
