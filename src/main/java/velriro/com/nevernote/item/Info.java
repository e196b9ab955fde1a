package velriro.com.nevernote.item;

import velriro.com.nevernote.service.MusicService;

/**
 * Keeps the bound MusicService, so every screen and adapter reaches the same player.
 */
public class Info {
    private static MusicService mMusicService;

    public static MusicService getMusicService() {
        return mMusicService;
    }

    public static void setMusicService(MusicService musicService) {
        mMusicService = musicService;
    }
}
