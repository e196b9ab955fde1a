/*
 * Lists folder paths as rows, each with a fixed folder icon, the last path segment as its name and
 * the full path below it. Tapping a row opens FolderActivity with the full path under the "folder"
 * extra. The fast-scroll letter is taken from the same last segment, so onBindViewHolder and
 * getSectionName both split the path string on '/'.
 */
package velriro.com.nevernote.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import velriro.com.nevernote.FolderActivity;
import velriro.com.nevernote.R;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.HolderView> implements FastScrollRecyclerView.SectionedAdapter {

    private ArrayList<String> mArFolderUri;
    private Context mContext;

    public FolderAdapter(Context context, ArrayList<String> arFolderUri) {
        this.mArFolderUri = arFolderUri;
        this.mContext = context;
    }

    @Override
    public HolderView onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new HolderView(LayoutInflater.from(mContext).inflate(R.layout.item_folder, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(HolderView holderView, final int position) {
        // "/storage/emulated/0/Music" splits into "", "storage", "emulated", "0", "Music", so the
        // last element "Music" is the name; String.split drops trailing empty strings, so a
        // trailing slash still yields "Music".
        String[] ss = mArFolderUri.get(position).split("/");
        // Every row gets the same bundled icon, loaded through Picasso like the artwork in the
        // other adapters.
        Picasso.get().load(R.drawable.ic_folder).into(holderView.mImageAlbumart);
        holderView.mTextFolder.setText(ss[ss.length - 1]);
        holderView.mTextFolderUri.setText(mArFolderUri.get(position));
        holderView.layoutClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, FolderActivity.class);
                // The full path is passed on, not the shortened name shown in the row.
                intent.putExtra("folder", mArFolderUri.get(position));
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mArFolderUri.size();
    }

    @Override
    public String getSectionName(int position) {
        // The path must contain at least one non-empty segment; "" leaves an empty last element
        // for charAt(0), and "/" splits into no elements at all, so index -1 throws.
        String[] s = mArFolderUri.get(position).split("/");
        return String.valueOf(s[s.length - 1].charAt(0));
    }

    class HolderView extends RecyclerView.ViewHolder {
        private TextView mTextFolder;
        private TextView mTextFolderUri;
        private ImageView mImageAlbumart;
        private LinearLayout layoutClick;

        public HolderView(View layoutView) {
            super(layoutView);
            mTextFolder = layoutView.findViewById(R.id.textFolder);
            mTextFolderUri = layoutView.findViewById(R.id.textUri);
            mImageAlbumart = layoutView.findViewById(R.id.imageAlbumart);
            this.layoutClick = layoutView.findViewById(R.id.layoutClick);
        }
    }
}
