// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.MapPoi): a point of interest tapped on the
// map. The stand-in map has no POIs, so none is ever handed out.
package com.baidu.mapapi.map;

public class MapPoi {
}
