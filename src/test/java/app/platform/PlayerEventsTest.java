/*
 * Player events reaching a listener, and the playback statistics the stats events keep.
 */
package app.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import decoding.FrameCounters;
import decoding.StateUpdate;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import loading.LoadDetails;
import loadinfo.LoadEventInfo;

import org.junit.Test;

import player.MediaInfo;
import player.PlaybackInfo;
import player.PlayerListener;
import player.TrackInfo;
import player.VideoDimensions;

import stats.EventContext;
import stats.PlaybackStats;

import text.TextGroup;

public class PlayerEventsTest {
    @Test
    public void aListenerGetsEachEvent() {
        List<Object> events = new ArrayList<>();
        // A dynamic proxy implements every PlayerListener method by recording the method's name
        // and first argument, so any callback the adapter makes shows up in events. Reading
        // arguments[0] means each called method must take an argument.
        PlayerListener listener = (PlayerListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {PlayerListener.class}, (proxy, method, arguments) -> events.add(method.getName() + " " + arguments[0]));
        MediaInfo media = new MediaInfo();
        PlaybackInfo playback = new PlaybackInfo(media);
        TextGroup text = new TextGroup();
        TrackInfo tracks = new TrackInfo();
        List<Object> entries = List.of("entry");
        Object[] targets = {media, playback, text, new StateUpdate(playback), tracks, entries};
        // Kinds 9 to 14 pair in order with the six targets at index kind - 9.
        for (int kind = 9; kind <= 14; kind++) {
            new CallbackAdapter(kind, targets[kind - 9]).dispatch(listener);
        }
        // The StateUpdate (kind 12) reports the media of the playback it wraps, so
        // onMediaInfoChanged appears twice with the same media. The list shows up through its
        // toString as [entry].
        assertEquals(List.of("onMediaInfoChanged " + media, "onPlaybackInfoChanged " + playback, "onTextGroup " + text, "onMediaInfoChanged " + media,
                "onTrackInfoChanged " + tracks, "onEntries [entry]"), events);
    }

    @Test
    public void statsEventsKeepTotalsAndTheLoadType() {
        PlaybackStats stats = new PlaybackStats();
        VideoDimensions dimensions = new VideoDimensions();
        new CallbackAdapter(16, dimensions).dispatch(stats);
        // Frame counters add up across events: 2 + 3 and 1 + 4 both give the expected 5.
        new CallbackAdapter(17, new FrameCounters(2, 1)).dispatch(stats);
        new CallbackAdapter(17, new FrameCounters(3, 4)).dispatch(stats);
        // The five-argument form carries load details, and LoadEventInfo(7) leads to a loadType of
        // 7.
        new CallbackAdapter(new EventContext(), new LoadDetails(), new LoadEventInfo(7), null, false).dispatch(stats);
        assertSame(dimensions, stats.videoDimensions);
        assertEquals(5, stats.droppedFrames);
        assertEquals(5, stats.skippedFrames);
        assertEquals(7, stats.loadType);
        // Dispatching the three-argument event to a null listener throws NullPointerException.
        assertThrows(NullPointerException.class, () -> new CallbackAdapter(new EventContext(), dimensions, 5L).dispatch(null));
    }
}
