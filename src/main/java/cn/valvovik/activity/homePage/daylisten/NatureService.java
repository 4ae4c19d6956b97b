/*
 * A bound service that plays a list of audio entries through one MediaPlayer and reports its state
 * by broadcast. Each play resets the player. It plays a local copy when one exists with the
 * recorded size. Otherwise it streams the entry over HTTP while a background thread downloads the
 * file to the cache directory for later plays. Clients control playback through NatureBinder, and
 * every client call works on the service's own fields. A Handler on the creating thread sends
 * three broadcasts: progress once per second while playing, duration once the player is prepared,
 * and the current index on each track change. The completion listener chooses the next track
 * according to the play mode.
 */
package cn.valvovik.activity.homePage.daylisten;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import cn.valvovik.model.ImsEverydayListen;
import cn.valvovik.utils.CMTool;
import cn.valvovik.utils.StringUtils;
import cn.valvovik.view.FileUtils;
import cn.valvovik.view.HttpDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NatureService extends Service {
    /**
     * Created in onCreate and reset for every track. It is released and nulled in onDestroy.
     */
    private MediaPlayer m_mediaPlayer;
    /**
     * 当前播放的音频索引
     */
    private int m_nCurrentMusic;
    //是否正在播放
    private boolean m_bIsPlaying = false;
    //总音频
    private List<ImsEverydayListen> m_musicList = new ArrayList<>();
    //当前播放位置
    private int m_nCurrentPosition;
    /**
     * Returned from onBind. Its methods read and write this service's fields directly, so all
     * bound clients share one playback state.
     */
    private Binder m_natureBinder = new NatureBinder();

    /**
     * Each action string is also the extra key for that broadcast's value. The entity goes under
     * the matching _ENTITY key.
     */
    public static final String ACTION_UPDATE_PROGRESS = "com.example.nature.UPDATE_PROGRESS";
    public static final String ACTION_UPDATE_DURATION = "com.example.nature.UPDATE_DURATION";
    public static final String ACTION_UPDATE_CURRENT_MUSIC = "com.example.nature.UPDATE_CURRENT_MUSIC";

    public static final String ACTION_UPDATE_PROGRESS_ENTITY = "com.example.nature.UPDATE_PROGRESS_ENTITY";
    public static final String ACTION_UPDATE_DURATION_ENTITY = "com.example.nature.UPDATE_DURATION_ENTITY";
    public static final String ACTION_UPDATE_CURRENT_MUSIC_ENTITY = "com.example.nature.UPDATE_CURRENT_MUSIC_ENTITY";

    /**
     * Handler message codes. Only handleMessage reads them.
     */
    private static final int m_nUpdateProgress = 1;
    private static final int m_nUpdateCurrentMusic = 2;
    private static final int m_nUpdateDuration = 3;
    private String m_szSrc;// 路径
    private String m_szFileName;//文件地址
    private String m_fileName;//文件名字

    /**
     * Only m_nCurrentMode is compared with these. It starts as MODE_SEQUENCE.
     */
    public static final int MODE_ONE_LOOP = 0;//单曲循环
    public static final int MODE_ALL_LOOP = 1; //循环按顺序播放
    public static final int MODE_RANDOM = 2;//随机播放
    public static final int MODE_SEQUENCE = 3;//列表顺序播放

    /**
     * 当前播放模式
     */
    private int m_nCurrentMode = MODE_SEQUENCE;

    /**
     * Written by pouse and read by start, so playback resumes at the same entry and offset.
     */
    private int m_nMainCurrentMusic = 0;//暂停时记录当时音频号码
    private int m_nMainCurrentPosition = 0;//暂停时记录当时的进度条位置
    /**
     * A Handler built without a Looper uses the thread that creates the service. The progress loop
     * and the broadcasts therefore run on that thread, in message order.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case m_nUpdateProgress:
                    toUpdateProgress();
                    break;
                case m_nUpdateCurrentMusic:
                    toUpdateCurrentMusic();
                    break;
                case m_nUpdateDuration:
                    toUpdateDuration();
                    break;
            }
        }
    };

    /**
     *更新进度条
     */
    private void toUpdateProgress() {
        // The loop ends once the player is released or m_bIsPlaying is cleared, for example by
        // pouse. A later play sends a fresh message to restart it.
        if (m_mediaPlayer != null && m_bIsPlaying) {
            int progress = m_mediaPlayer.getCurrentPosition();
            Intent intent = new Intent();
            intent.setAction(ACTION_UPDATE_PROGRESS);
            intent.putExtra(ACTION_UPDATE_PROGRESS, progress);
            // The entity goes along so receivers can match the item by base_Id instead of trusting
            // the index.
            intent.putExtra(ACTION_UPDATE_PROGRESS_ENTITY, m_musicList.get(m_nCurrentMusic));
            sendBroadcast(intent);
            // Reschedules itself, giving one progress broadcast per 1000 ms while playing.
            handler.sendEmptyMessageDelayed(m_nUpdateProgress, 1000);
        }
    }

    private void toUpdateDuration() {
        // Without this guard, get(m_nCurrentMusic) would throw on an empty list.
        if (StringUtils.isEmpty(m_musicList)) {
            return;
        }
        if (m_mediaPlayer != null) {
            // Milliseconds. The value is meaningful only after preparation, which is why
            // onPrepared triggers this message.
            int duration = m_mediaPlayer.getDuration();
            Intent intent = new Intent();
            intent.setAction(ACTION_UPDATE_DURATION);
            intent.putExtra(ACTION_UPDATE_DURATION, duration);
            intent.putExtra(ACTION_UPDATE_DURATION_ENTITY, m_musicList.get(m_nCurrentMusic));
            sendBroadcast(intent);
        }
    }

    /**
     * Returns 0 when there is no player, such as after onDestroy.
     */
    public int getDuration() {
        if (m_mediaPlayer != null) {
            return m_mediaPlayer.getDuration();
        }
        return 0;
    }

    /**
     * 获取当前播放音频，并发送
     */
    private void toUpdateCurrentMusic() {
        // Returns early on an empty list, because get would throw for any index.
        if (StringUtils.isEmpty(m_musicList)) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(ACTION_UPDATE_CURRENT_MUSIC);
        intent.putExtra(ACTION_UPDATE_CURRENT_MUSIC, m_nCurrentMusic);
        intent.putExtra(ACTION_UPDATE_CURRENT_MUSIC_ENTITY, m_musicList.get(m_nCurrentMusic));
        sendBroadcast(intent);
    }


    @Override
    public void onCreate() {
        // The player must exist before any binder call, since the binder methods dereference it
        // without a null check.
        initMediaPlayer();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Nulling the field makes the handler's update methods skip, even if messages are still
        // queued.
        if (m_mediaPlayer != null) {
            m_mediaPlayer.release();
            m_mediaPlayer = null;
        }
    }


    /**
     * 初始化音乐播放模块
     */
    private void initMediaPlayer() {
        m_mediaPlayer = new MediaPlayer();
        m_mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        //准备监听
        m_mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Starts first, then seeks to the offset saved by play. For example, resuming with
                // 45000 continues 45 s into the track. The duration broadcast is sent here because
                // the length is known only after preparation.
                m_mediaPlayer.start();
                m_mediaPlayer.seekTo(m_nCurrentPosition);
                handler.sendEmptyMessage(m_nUpdateDuration);
            }
        });
        //监听播放器播放完成后播放下一首
        m_mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Read before branching. In MODE_SEQUENCE a completion reported at position 0 does
                // not advance.
                int progress = mp.getCurrentPosition();
                // Completions after pouse or stop are ignored, since both clear m_bIsPlaying.
                if (m_bIsPlaying) {
                    switch (m_nCurrentMode) {
                        case MODE_ONE_LOOP:
                            m_mediaPlayer.start();
                            break;
                        case MODE_ALL_LOOP:
                            // The modulo wraps around. With 3 entries, index 2 gives (2+1)%3 = 0.
                            play((m_nCurrentMusic + 1) % m_musicList.size(), 0);
                            break;
                        case MODE_RANDOM:
                            play(getRandomPosition(), 0);
                            break;
                        case MODE_SEQUENCE:
                            if (m_nCurrentMusic < m_musicList.size()) {
                                if (progress > 0) {
                                    // In this mode playNext stops at the last entry instead of
                                    // wrapping.
                                    playNext();
                                }
                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * 设置当前播放音频
     */
    private void setCurrentMusic(int currentMusic) {
        // The index is set before the message is posted, so the handler broadcasts the new index
        // when it runs later.
        this.m_nCurrentMusic = currentMusic;
        handler.sendEmptyMessage(m_nUpdateCurrentMusic);
    }

    /**
     * 获取随机索引
     */
    private int getRandomPosition() {
        // Math.random() is in [0,1), so the result is 0..size-1. For example, 0.74*4 = 2.96 gives
        // 2. It may pick the current entry again.
        return (int) (Math.random() * m_musicList.size());
    }


    /**
     * 播放音乐  music为音频号码  progress为进度条位置
     */
    private void play(int music, int progress) {
        //开始悬浮动画
        EventBus.getDefault().post("开始悬浮动画");
        // Kept for onPrepared, which seeks here once the source is ready.
        this.m_nCurrentPosition = progress;
        this.m_bIsPlaying = true;
        setCurrentMusic(music);
        // reset returns the player to idle, which setDataSource requires whether or not the
        // previous track finished.
        m_mediaPlayer.reset();
        try {
            m_szSrc = CMTool.EVERY_DAY_LISTEN;

            if (m_musicList.get(music).filePath.toString().contains("http://")) {
                m_szFileName = m_musicList.get(music).filePath.toString();
            } else {
                m_szFileName = "http://" + m_musicList.get(music).filePath.toString();
            }
            m_fileName = new File(m_szFileName).getName();
            FileUtils fileUtils = new FileUtils();
            // The cache path is the directory constant joined directly to the name. No separator
            // is inserted between them.
            File fileLoad = new File(m_szSrc + m_fileName);
            if (fileUtils.isExist(m_szSrc + m_fileName)) {
                // A cached file whose length differs from filSize is taken as incomplete and
                // deleted, so the next check falls through to streaming.
                if (m_musicList.get(music).filSize != fileLoad.length()) {
                    fileLoad.delete();
                }
            }
            if (fileUtils.isExist(m_szSrc + m_fileName)) {
                m_mediaPlayer.setDataSource(m_szSrc + m_fileName);
            } else {
                if (m_musicList.get(music).filePath.toString().contains("http://")) {
                    m_mediaPlayer.setDataSource(m_musicList.get(music).filePath);
                } else {
                    m_mediaPlayer.setDataSource("http://" + m_musicList.get(music).filePath);
                }

                final String downloadUrl = m_szFileName;
                final String downloadDir = m_szSrc;
                final String downloadName = m_fileName;
                // The download runs on its own thread while playback streams from the URL. The
                // saved file is used only on a later play of this entry.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            HttpDownloader httpDownloader = new HttpDownloader();
                            httpDownloader
                                    .download(downloadUrl,
                                            downloadDir, downloadName);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }.start();

            }
            // prepareAsync returns at once, and onPrepared starts playback. The progress loop is
            // started here so ticks begin with the track.
            m_mediaPlayer.prepareAsync();
            handler.sendEmptyMessage(m_nUpdateProgress);
        } catch (Exception e) {
            e.printStackTrace();
            m_bIsPlaying = false;
        }
    }

    /**
     * Leaves the player stopped. The next play resets it before loading a new source.
     */
    private void stop() {
        m_mediaPlayer.stop();
        m_bIsPlaying = false;
    }

    /**
     * 播放下一首音乐
     */
    private void playNext() {
        switch (m_nCurrentMode) {
            case MODE_ONE_LOOP:
                play(m_nCurrentMusic, 0);
                break;
            case MODE_ALL_LOOP:
                // Wraps to 0 explicitly, the same result as the modulo used in the completion
                // listener.
                if (m_nCurrentMusic + 1 == m_musicList.size()) {
                    play(0, 0);
                } else {
                    play(m_nCurrentMusic + 1, 0);
                }
                break;
            case MODE_RANDOM:
                play(getRandomPosition(), 0);
                break;
            case MODE_SEQUENCE:
                // At the last entry nothing more is played. The flag is cleared and the user sees
                // a toast.
                if (m_nCurrentMusic + 1 == m_musicList.size()) {
                    m_bIsPlaying = false;
                    CMTool.toast("向下已无音频");
                } else {
                    // The network check only warns. Playback is attempted either way.
                    if (!CMTool.CheckNetwork(NatureService.this)) {
                        CMTool.toast("网络请求异常，请稍后重试！");
                    }
                    play(m_nCurrentMusic + 1, 0);
                    EventBus.getDefault().post("首页听政策停止");
                    // Posted after play, so m_nCurrentMusic already refers to the new entry.
                    EventBus.getDefault().post(m_musicList.get(m_nCurrentMusic));
                }
                break;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return m_natureBinder;
    }

    public class NatureBinder extends Binder {

        /**
         * 开始播放音乐
         *
         * @param currentMusic  当前音乐
         * @param currentPostion 当前进度条长度
         * @param list           音乐列表
         */
        public void startPlay(int currentMusic, int currentPostion, List<ImsEverydayListen> list) {
            // start passes m_musicList itself. Because equals is then true, the list is never
            // cleared and then refilled from itself, which would leave it empty.
            if (list != null && !m_musicList.equals(list)) {
                m_musicList.clear();
                m_musicList.addAll(list);
            }
            play(currentMusic, currentPostion);
        }

        /**
         * 停止播放
         *
         * @param list 音乐列表
         */
        public void stopPlay(List<ImsEverydayListen> list) {
            stop();
        }

        /**
         * 暂停
         */
        public void pouse() {
            //暂停悬浮动画
            EventBus.getDefault().post("暂停悬浮动画");
            // Cleared first so the progress loop and the completion listener stop acting on this
            // track.
            m_bIsPlaying = false;
            m_nMainCurrentMusic = m_nCurrentMusic;
            // While playing, the real offset is saved and the player stopped. Otherwise, for
            // example while still preparing, the requested offset is kept and the player reset.
            // Pausing during buffering of a resume at 45000 keeps 45000.
            if (m_mediaPlayer.isPlaying()) {
                m_nMainCurrentPosition = m_mediaPlayer.getCurrentPosition();
                m_mediaPlayer.stop();
            } else {
                m_nMainCurrentPosition = m_nCurrentPosition;
                m_mediaPlayer.reset();
            }
        }

        /**
         * 开始
         */
        public void start() {
            // Resumes by re-preparing the saved entry through play, which seeks to the saved
            // offset in onPrepared.
            m_bIsPlaying = true;
            startPlay(m_nMainCurrentMusic, m_nMainCurrentPosition, m_musicList);
        }

        /**
         * 获取是否正在播放
         */
        public boolean isPlaying() {
            return m_bIsPlaying;
        }

        /**
         * 通知更新UI（当前音频及时长）
         */
        public void notifyActivity() {
            // Lets a client that has just bound get the current entry and duration without waiting
            // for a track change.
            toUpdateCurrentMusic();
            toUpdateDuration();
        }

        /**
         * 获取当前播放时间
         */
        public int getCurrentPosition() {
            return m_mediaPlayer.getCurrentPosition();
        }

        public int getCurrentDuration() {
            return m_mediaPlayer.getDuration();
        }

        /**
         * 获取播放列表
         */
        public List<ImsEverydayListen> getPlayList() {
            // Returns the service's live list, not a copy.
            return m_musicList;
        }

        /**
         * 获取当前播放的音频实体
         */
        public ImsEverydayListen getCurrentPlayItem() {
            // Returns null when the list is empty instead of indexing into it.
            if (m_musicList.size() > 0) {
                return m_musicList.get(m_nCurrentMusic);
            }
            return null;
        }

        public void seekToPosition(int position) {
            m_mediaPlayer.seekTo(position);
        }
    }

}
