/*
 * Supplies the menu ViewPager with its pages. It builds a new fragment for whichever position the
 * pager asks for, and getCount fixes how many positions there are.
 */
package velriro.com.nevernote.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import velriro.com.nevernote.fragment.AlbumFragment;
import velriro.com.nevernote.fragment.AllSongFragment;
import velriro.com.nevernote.fragment.ArtistFragment;
import velriro.com.nevernote.fragment.FavoriteFragment;
import velriro.com.nevernote.fragment.FolderFragment;

/**
 * The menu's pages, in the order of MainActivity's tabs: All, Artist, Album, Folder, Favorites.
 */
public class MenuAdapter extends FragmentPagerAdapter {

    public MenuAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0 to 3 each have their own case, and the pager's last position, 4, falls to
        // the default.
        switch (position) {
            case 0:
                return new AllSongFragment();
            case 1:
                return new ArtistFragment();
            case 2:
                return new AlbumFragment();
            case 3:
                return new FolderFragment();
            default:
                return new FavoriteFragment();
        }
    }

    @Override
    public int getCount() {
        // This count must stay in step with the switch above and with the tab order.
        return 5;
    }
}
