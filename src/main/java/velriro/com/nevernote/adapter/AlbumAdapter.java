/*
 * Binds a list of Album models to album rows in a RecyclerView and supplies the fast-scroll
 * section letter for each row. onCreateViewHolder inflates item_album, HolderView looks up the
 * row's four child views once, and onBindViewHolder fills them with artwork, artist and album
 * text. The artwork is loaded by Picasso from a content URI built from the album id. Tapping a row
 * starts AlbumActivity with the album name under the "album" extra. The list passed to the
 * constructor is kept by reference, so changes to it appear only when the RecyclerView is told to
 * rebind.
 */
package velriro.com.nevernote.adapter;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

import velriro.com.nevernote.AlbumActivity;
import velriro.com.nevernote.MainActivity;
import velriro.com.nevernote.R;
import velriro.com.nevernote.model.Album;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.HolderView> implements FastScrollRecyclerView.SectionedAdapter {

    private Context mContext;
    private ArrayList<Album> mArAlbumList;

    public AlbumAdapter(Context context, ArrayList<Album> albumList) {
        this.mContext = context;
        this.mArAlbumList = albumList;
    }

    @Override
    public HolderView onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new HolderView(LayoutInflater.from(mContext).inflate(R.layout.item_album, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(HolderView holderView, final int position) {
        // The artwork URI is MainActivity.uri with the album id appended as a final path segment,
        // so id 42 gives a URI ending in /42.
        Uri albumArtUri = ContentUris.withAppendedId(MainActivity.uri, mArAlbumList.get(position).getId());

        // ic_albumart is shown while the image loads and stays in place if the load fails.
        Picasso.get().load(albumArtUri)
                .placeholder(R.drawable.ic_albumart)
                .error(R.drawable.ic_albumart)
                .into(holderView.mImageAlbumart);

        holderView.mTextArtist.setText(mArAlbumList.get(position).getArtist());
        holderView.mTextAlbum.setText(mArAlbumList.get(position).getAlbum());

        // A new listener is set on every bind, replacing whatever a recycled holder carried, and
        // it captures the position as it was at this bind.
        holderView.mLayoutClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AlbumActivity.class);
                // AlbumActivity receives only the album name, not the id used for the artwork.
                intent.putExtra("album", mArAlbumList.get(position).getAlbum());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mArAlbumList.size();
    }

    @Override
    public String getSectionName(int position) {
        // The fast-scroll bubble shows the first character of the album name, so the name must be
        // non-empty or charAt(0) throws; letters follow list order, so they group only if the list
        // is sorted by name.
        return String.valueOf(mArAlbumList.get(position).getAlbum().charAt(0));
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row rather than on every
     * bind.
     */
    class HolderView extends RecyclerView.ViewHolder {
        private TextView mTextAlbum;
        private TextView mTextArtist;
        private ImageView mImageAlbumart;
        private LinearLayout mLayoutClick;

        public HolderView(View layoutView) {
            super(layoutView);
            mLayoutClick = layoutView.findViewById(R.id.layoutClick);
            mTextAlbum = layoutView.findViewById(R.id.textAlbum);
            mTextArtist = layoutView.findViewById(R.id.textArtist);
            mImageAlbumart = layoutView.findViewById(R.id.imageAlbumart);
        }
    }
}
