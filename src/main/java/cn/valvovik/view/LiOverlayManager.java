/*
 * Keeps one batch of overlay options on a Baidu map. setData stores the options, addToMap replaces
 * the overlays it added before with fresh ones, and zoomToSpan fits the camera to the markers
 * among them. Marker taps go to the listener by list position. The constructor installs this
 * object as the map's marker click listener, replacing any listener set before. The overlay list
 * is the shared state, in the same order as the options list at the time addToMap ran.
 */
package cn.valvovik.view;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLngBounds;

import cn.valvovik.interfaces.ICustomListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图覆盖物管理：把一组标注加到地图上，缩放到能看见全部标注，点击标注时通知监听者
 * (onCustomListener(标注的序号, 被点的Marker, 0)).
 */
public class LiOverlayManager implements BaiduMap.OnMarkerClickListener {
    private final BaiduMap m_baiduMap;
    private List<OverlayOptions> m_listOptions = new ArrayList<>();
    private final List<Overlay> m_listOverlay = new ArrayList<>();
    private ICustomListener m_listener;

    public LiOverlayManager(BaiduMap baiduMap) {
        m_baiduMap = baiduMap;
        m_baiduMap.setOnMarkerClickListener(this);
    }

    public void setCustomListener(ICustomListener listener) {
        m_listener = listener;
    }

    public void setData(List<OverlayOptions> list) {
        // A null list becomes an empty one so addToMap can iterate without a check. The given list
        // reference is stored as is and takes effect only at the next addToMap.
        m_listOptions = list == null ? new ArrayList<OverlayOptions>() : list;
    }

    /**
     * 把覆盖物加到地图上（先去掉上次加的）
     */
    public void addToMap() {
        for (Overlay overlay : m_listOverlay) {
            overlay.remove();
        }
        m_listOverlay.clear();
        for (OverlayOptions options : m_listOptions) {
            m_listOverlay.add(m_baiduMap.addOverlay(options));
        }
    }

    /**
     * 缩放地图，使所有标注都在视野内
     */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        boolean bHasMarker = false;
        for (Overlay overlay : m_listOverlay) {
            if (overlay instanceof Marker) {
                builder.include(((Marker) overlay).getPosition());
                bHasMarker = true;
            }
        }
        // The camera is moved only when at least one marker position went into the builder, so a
        // batch without markers leaves the map as it was.
        if (bHasMarker) {
            m_baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The index is the marker's place in the list built by addToMap, so the third options
        // entry gives index 2. Markers this manager did not add give -1 and return false, leaving
        // the click unconsumed.
        int index = m_listOverlay.indexOf(marker);
        if (index < 0) {
            return false;
        }
        if (m_listener != null) {
            m_listener.onCustomListener(index, marker, 0);
        }
        return true;
    }
}
