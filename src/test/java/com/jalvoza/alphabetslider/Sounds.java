package com.jalvoza.alphabetslider;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's media for tests: registers media with Robolectric, so that MediaPlayer.create works,
 * and records the raw sound of every player created.
 */
public final class Sounds {
    private static final List<DataSource> created = new ArrayList<>();
    private static final List<MediaPlayer> players = new ArrayList<>();

    private Sounds() {
    }

    /**
     * Call before an activity is created. Views also animate only while they are drawn, as on a
     * device: Robolectric's own view animations run the clock on, and the menu's endless bounce
     * with it, so that two menus at once keep each other going for ever.
     */
    public static void register() {
        ShadowView.setUseRealViewAnimations(true);
        created.clear();
        players.clear();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            created.add(dataSource);
            // An hour: no sound ends within a test, so the looping song never wraps around (a looping
            // shadow player that reaches its end restarts without the clock moving, for ever).
            return new ShadowMediaPlayer.MediaInfo(3_600_000, 0);
        });
    }

    /** What a player created by MediaPlayer.create(context, rawId) plays. */
    public static DataSource of(int rawId) {
        return DataSource.toDataSource("android.resource://" + BuildConfig.APPLICATION_ID + "/" + rawId);
    }

    /** The sounds of the players created so far, oldest first. */
    public static List<DataSource> created() {
        return created;
    }

    /** The sound of the last player created, or null. */
    public static DataSource last() {
        return created.isEmpty() ? null : created.get(created.size() - 1);
    }

    /** The last player created for the raw sound, or null. */
    public static MediaPlayer player(int rawId) {
        for (int i = players.size() - 1; i >= 0; i--) {
            if (shadowOf(players.get(i)).getSourceResId() == rawId) {
                return players.get(i);
            }
        }
        return null;
    }
}
