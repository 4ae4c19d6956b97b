// Part of the stand-in for the Baidu map SDK's geocoder: the small table of places the stand-in
// GeoCoder looks addresses up in (one point per city, at its centre). Add rows here to place
// more addresses.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

class Places {

	// 省, 市, 区, 街道, 纬度, 经度
	static final String[][] TABLE = {
			{"北京市", "北京市", "东城区", "东长安街", "39.9087", "116.3975"},
			{"上海市", "上海市", "黄浦区", "人民大道", "31.2304", "121.4737"},
			{"广东省", "广州市", "越秀区", "府前路", "23.1291", "113.2644"},
			{"广东省", "深圳市", "福田区", "福中三路", "22.5431", "114.0579"},
			{"浙江省", "杭州市", "上城区", "解放东路", "30.2741", "120.1551"},
			{"江苏省", "南京市", "玄武区", "北京东路", "32.0603", "118.7969"},
			{"湖北省", "武汉市", "江岸区", "沿江大道", "30.5928", "114.3055"},
			{"安徽省", "合肥市", "蜀山区", "东流路", "31.8206", "117.2272"},
			{"安徽省", "芜湖市", "镜湖区", "中山北路", "31.3526", "118.4331"},
			{"河南省", "郑州市", "中原区", "中原中路", "34.7466", "113.6254"},
			{"河南省", "洛阳市", "西工区", "中州中路", "34.6197", "112.4540"},
	};

	static LatLng location(String[] row) {
		return new LatLng(Double.parseDouble(row[4]), Double.parseDouble(row[5]));
	}

	static String address(String[] row) {
		return (row[0].equals(row[1]) ? "" : row[0]) + row[1] + row[2] + row[3];
	}

	/** 按文字找地点：区与市都对上最好，其次只对上市，再次只对上省；都没有时为null */
	static String[] find(String szText) {
		String[] best = null;
		int nBest = 0;
		for (String[] row : TABLE) {
			int nScore = 0;
			if (szText.contains(row[1]) || szText.contains(row[1].substring(0, row[1].length() - 1)))
				nScore = 2 + (szText.contains(row[2]) ? 1 : 0);
			else if (szText.contains(row[0]) || szText.contains(row[0].substring(0, row[0].length() - 1)))
				nScore = 1;
			if (nScore > nBest) {
				nBest = nScore;
				best = row;
			}
		}
		return best;
	}

	/** 离该点最近的地点 */
	static String[] nearest(LatLng p) {
		String[] best = null;
		double dBest = Double.MAX_VALUE;
		for (String[] row : TABLE) {
			double d = DistanceUtil.getDistance(p, location(row));
			if (d < dBest) {
				dBest = d;
				best = row;
			}
		}
		return best;
	}
}
