/*
 * Binds a list of Song models to rows showing album art, title and artist, with the title's first
 * character as the fast-scroll letter. Tapping a row hands the whole list and the tapped index to
 * the music service obtained from Info, and sometimes shows an interstitial ad. The interstitial
 * is created and its first request is started in the constructor. Its listener requests a fresh ad
 * each time one is closed, so a loaded ad is normally waiting for a later click.
 */
package velriro.com.nevernote.adapter;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Random;

import velriro.com.nevernote.MainActivity;
import velriro.com.nevernote.R;
import velriro.com.nevernote.item.Info;
import velriro.com.nevernote.model.Song;

public class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements FastScrollRecyclerView.SectionedAdapter {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_NORMAL = 1;

    private Context mContext;
    private ArrayList<Song> mArSongList;
    /**
     * A single interstitial is shared by all rows and created once per adapter instance.
     */
    private InterstitialAd mInterstitial;

    public ListAdapter(Context context, ArrayList<Song> songsList) {
        this.mContext = context;
        this.mArSongList = songsList;

        mInterstitial = new InterstitialAd(mContext);
        mInterstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitial.loadAd(adRequest);
        // The listener is attached after the first request; onAdClosed fires only after an ad has
        // been shown and dismissed, which is where every later request starts.
        mInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Preload the next interstitial once the current one is dismissed
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                mInterstitial.loadAd(adRequest);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return new HolderView(LayoutInflater.from(mContext).inflate(R.layout.item_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int listPosition) {
        // The cast holds because onCreateViewHolder only ever creates HolderView.
        HolderView holderView = (HolderView) holder;

        // The artwork is keyed by the song's album id, so songs from the same album share one URI
        // and Picasso can reuse the cached image.
        Uri albumArtUri = ContentUris.withAppendedId(MainActivity.uri, mArSongList.get(listPosition).getAlbumId());

        Picasso.get().load(albumArtUri)
                .placeholder(R.drawable.ic_albumart)
                .error(R.drawable.ic_albumart)
                .into(holderView.mImageAlbum);

        holderView.mTextTitle.setText(mArSongList.get(listPosition).getTitle());
        holderView.mTextArtist.setText(mArSongList.get(listPosition).getArtist());
        holderView.mLayoutClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setList runs before setSong so that listPosition is passed after the list it
                // indexes into has been set.
                Info.getMusicService().setList(mArSongList);
                Info.getMusicService().setSong(listPosition);
                // Show an interstitial on roughly one in four clicks
                int rand = new Random().nextInt(4);
                // nextInt(4) yields 0 to 3 and only 0 passes; even then the ad shows only if it is
                // loaded, and no new request is made here when it is not.
                if (rand == 0) {
                    if (mInterstitial.isLoaded()) {
                        mInterstitial.show();
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mArSongList.size();
    }

    @Override
    public String getSectionName(int position) {
        // The title must be non-empty, because charAt(0) throws otherwise.
        return String.valueOf(mArSongList.get(position).getTitle().charAt(0));
    }

    /**
     * Caches the row's title, artist, artwork and click-area views, which onBindViewHolder fills
     * in and wires up.
     */
    class HolderView extends RecyclerView.ViewHolder {
        private TextView mTextTitle;
        private TextView mTextArtist;
        private ImageView mImageAlbum;
        private LinearLayout mLayoutClick;

        public HolderView(View layoutView) {
            super(layoutView);
            mTextTitle = layoutView.findViewById(R.id.textTitle);
            mTextArtist = layoutView.findViewById(R.id.textArtist);
            mImageAlbum = layoutView.findViewById(R.id.imageAlbum);
            mLayoutClick = layoutView.findViewById(R.id.layoutClick);
        }
    }

    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
                                          NativeAppInstallAdView appInstallAdView) {

        ((ImageView) appInstallAdView.getIconView())
                .setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());

        ((TextView) appInstallAdView.getHeadlineView())
                .setText(nativeAppInstallAd.getHeadline());

        ((TextView) appInstallAdView.getBodyView()).setText(nativeAppInstallAd.getBody());

        ((Button) appInstallAdView.getCallToActionView())
                .setText(nativeAppInstallAd.getCallToAction());

        if (nativeAppInstallAd.getPrice() == null) {
            appInstallAdView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            appInstallAdView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) appInstallAdView.getPriceView())
                    .setText(nativeAppInstallAd.getPrice());
        }

        if (nativeAppInstallAd.getStore() == null) {
            appInstallAdView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            appInstallAdView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) appInstallAdView.getStoreView())
                    .setText(nativeAppInstallAd.getStore());
        }

        if (nativeAppInstallAd.getStarRating() == null) {
            appInstallAdView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) appInstallAdView.getStarRatingView())
                    .setRating(nativeAppInstallAd.getStarRating().floatValue());
            appInstallAdView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        appInstallAdView.setNativeAd(nativeAppInstallAd);
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
