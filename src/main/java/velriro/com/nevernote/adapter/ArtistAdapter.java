/*
 * Shows each Artist as a row with a track count and artwork, and supplies fast-scroll section
 * letters. For every bind it queries MediaStore audio rows whose ARTIST_ID matches the artist. It
 * counts the rows for the label and takes an album id from them to build the artwork URI that
 * Picasso loads. Tapping a row starts ArtistActivity with the artist name under the "artist"
 * extra. The list given to the constructor is held by reference.
 */
package velriro.com.nevernote.adapter;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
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

import velriro.com.nevernote.ArtistActivity;
import velriro.com.nevernote.MainActivity;
import velriro.com.nevernote.R;
import velriro.com.nevernote.item.MusicUtils;
import velriro.com.nevernote.model.Artist;

public class ArtistAdapter extends RecyclerView.Adapter<ArtistAdapter.HolderView> implements FastScrollRecyclerView.SectionedAdapter {

    private Context mContext;
    private ArrayList<Artist> mArArtistList;

    public ArtistAdapter(Context context, ArrayList<Artist> artistList) {
        this.mContext = context;
        this.mArArtistList = artistList;
    }

    @Override
    public HolderView onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new HolderView(LayoutInflater.from(mContext).inflate(R.layout.item_artist, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(HolderView holderView, final int position) {
        // One query runs per bind, selecting only the ALBUM_ID column of each audio item whose
        // artist id equals this artist's id, with the id concatenated into the selection string.
        Cursor cursor = MusicUtils.query(mContext, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{
                        MediaStore.Audio.AudioColumns.ALBUM_ID}, MediaStore.Audio.AudioColumns.ARTIST_ID + " = " + mArArtistList.get(position).getId(),
                null, null);
        // count is the number of matching audio rows, that is tracks rather than albums; three
        // songs on one album give 3.
        int count = cursor.getCount();
        // The artwork shown is that of the last album found for this artist
        int id = 0;
        // The cursor starts before the first row, so each moveToNext reaches the next row and id
        // is overwritten on every pass; with zero rows the loop is skipped and id stays 0.
        for (int i = 0; i < count; i++) {
            cursor.moveToNext();
            id = cursor.getInt(0);
        }
        // The cursor is closed as soon as the count and id have been read, before any view work.
        cursor.close();

        // The label joins the name and the track count, for example "Name (3)".
        holderView.mTextArtist.setText(mArArtistList.get(position).getArtist() + " (" + count + ")");
        // Selected state is what lets a TextView with marquee ellipsizing scroll a long name.
        holderView.mTextArtist.setSelected(true);

        // With no tracks the id is still 0 here; if the artwork load fails, ic_albumart is shown.
        Uri uri = ContentUris.withAppendedId(MainActivity.uri, id);
        Picasso.get().load(uri)
                .placeholder(R.drawable.ic_albumart)
                .error(R.drawable.ic_albumart)
                .into(holderView.mImageAlbum);

        holderView.mLayoutClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ArtistActivity.class);
                intent.putExtra("artist", mArArtistList.get(position).getArtist());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mArArtistList.size();
    }

    @Override
    public String getSectionName(int position) {
        // The section letter is the first character of the artist name, which must therefore be
        // non-empty.
        return String.valueOf(mArArtistList.get(position).getArtist().charAt(0));
    }

    class HolderView extends RecyclerView.ViewHolder {
        private TextView mTextArtist;
        private ImageView mImageAlbum;
        private LinearLayout mLayoutClick;

        public HolderView(View layoutView) {
            super(layoutView);
            mTextArtist = layoutView.findViewById(R.id.textArtist);
            mImageAlbum = layoutView.findViewById(R.id.imageAlbumart);
            mLayoutClick = layoutView.findViewById(R.id.layoutClick);
        }
    }
}
