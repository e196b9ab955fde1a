/*
 * Shows the folder names from MusicUtils.getFolder in a fast-scroll vertical list. onCreateView
 * inflates the shared list layout, loads the folders and binds them with FolderAdapter.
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
import velriro.com.nevernote.adapter.FolderAdapter;
import velriro.com.nevernote.item.MusicUtils;

public class FolderFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        FastScrollRecyclerView mFolderRecyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mFolderRecyclerView.setLayoutManager(linearLayoutManager);
        // The folders are plain strings and are loaded again each time the fragment's view is
        // created.
        ArrayList<String> folders = MusicUtils.getFolder(getActivity());
        FolderAdapter folderAdapter = new FolderAdapter(getActivity(), folders);
        mFolderRecyclerView.setAdapter(folderAdapter);
        return view;
    }
}
