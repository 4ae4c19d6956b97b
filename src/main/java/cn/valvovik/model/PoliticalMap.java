/*
 * Answers province, city and county lookups by streaming the citys XML resource with a pull parser
 * on each call, caching nothing between calls. The code expects a string-array whose first
 * attribute is province_item, then one array per province whose first attribute ends with
 * _province_item listing its cities in the same order, then one array per city ending with
 * _city_item listing its counties in overall city order. Lookups find a position in one list and
 * count later arrays to reach the matching one. Parse and resource errors are printed and yield an
 * empty string, null, or the items read so far.
 */
package cn.valvovik.model;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import cn.valvovik.R;
import cn.valvovik.utils.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class PoliticalMap {

    /**
     * 根据省份地区关键字查找省份全名
     *
     * @param name      省份关键字
     * @return 第一个包含该关键字的省份全名，找不到时返回空字符串
     */
    @SuppressWarnings("ConstantConditions")
    public static String getProvinceName(Resources resources, String name) {

        // Returns the first entry of the province_item array, in file order, that contains the
        // keyword after spaces are stripped from it. An empty keyword is rejected here because
        // every province contains the empty string, and the first one would be returned.
        if (StringUtils.isEmpty(name))
            return "";
        // Declared outside the try so that finally can close it on every exit, including the early
        // return from inside the loop.
        XmlResourceParser xmlPullParser = null;
        try {
            xmlPullParser = resources.getXml(R.xml.citys);// 打开xml资源文件citys.xml
            int eventType = xmlPullParser.getEventType();    // 获得事件类型 也就是当前节点的标签类型
            while (eventType != XmlResourceParser.END_DOCUMENT) {
                // Only the first attribute is compared, so the array name must be the first
                // attribute declared on the tag.
                if (eventType == XmlResourceParser.START_TAG && xmlPullParser.getName().equals("string-array") && xmlPullParser.getAttributeValue(0).equals("province_item")) {
                    while (!(eventType == XmlResourceParser.END_TAG && xmlPullParser.getName().equals("string-array"))) { // 循环跳出条件为独到结束标签
                        if (eventType == XmlResourceParser.START_TAG && xmlPullParser.getName().equals("item")) {
                            // nextText leaves the parser on the item's end tag while eventType
                            // still holds the start tag, so the next call below moves past that
                            // end tag.
                            String provinceName = xmlPullParser.nextText().toString();// 读取item标签中的文本
                            // Substring match on the space-free keyword: a keyword "a b" becomes
                            // "ab" and matches any province name containing "ab".
                            if (provinceName.contains(name.replace(" ", ""))) {
                                return provinceName;
                            }
                        }
                        eventType = xmlPullParser.next();// 读取下一个标签
                    }
                }
                eventType = xmlPullParser.next();// 读取下一个标签
            }
            // Reached when no province contains the keyword.
            return "";    // 停止循环返回空
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (xmlPullParser != null)
                xmlPullParser.close();
        }
        // Reached only after one of the caught exceptions.
        return "";
    }

    /**
     * 省份名称 + 城市关键字 获取城市全名
     */
    @SuppressWarnings("ConstantConditions")
    public static String getCityName(Resources resources, String provinceName, String cityName) {

        // Both names are required. cityName is stripped of 市 only for this emptiness check, so a
        // bare 市 is rejected, and it must be non-null because replace is called on it.
        if (StringUtils.isEmpty(provinceName) || StringUtils.isEmpty(cityName.replace("市", "")))
            return "";
        XmlResourceParser xmlPullParser = null;
        try {
            xmlPullParser = resources.getXml(R.xml.citys);// 打开xml资源文件citys.xml

            int eventType = xmlPullParser.getEventType();    // 获得事件类型 也就是当前节点的标签类型
            // provinceIndex ends as the zero-based position of the exactly matching province, or
            // the total province count if none matches. cityIndex counts the _province_item arrays
            // passed so far.
            int provinceIndex = 0; // 所选省份在省份列表中的序号
            int cityIndex = 0; // 已遍历的各省城市列表个数

            while (eventType != XmlResourceParser.END_DOCUMENT) {
                if (eventType == XmlResourceParser.START_TAG && xmlPullParser.getName().equals("string-array") && xmlPullParser.getAttributeValue(0).equals("province_item")) {
                    while (!(eventType == XmlResourceParser.END_TAG && xmlPullParser.getName().equals("string-array"))) { // 循环跳出条件为独到结束标签
                        if (eventType == XmlResourceParser.START_TAG && xmlPullParser.getName().equals("item")) {
                            // Exact equality, unlike getProvinceName, so callers must pass the
                            // full province name, such as one returned by getProvinceName.
                            if (xmlPullParser.nextText().equals(provinceName)) {
                                // Breaking leaves the rest of this array to the outer loop, which
                                // skips its items because they are not string-array tags.
                                break;
                            }
                            ++provinceIndex;
                        }
                        eventType = xmlPullParser.next();// 读取下一个标签
                    }
                } else if (eventType == XmlResourceParser.START_TAG && xmlPullParser.getName().equals("string-array") && xmlPullParser.getAttributeValue(0).endsWith("_province_item")) {

                    // Example: the province is third in the list, so provinceIndex is 2. The first
                    // two city arrays take this branch and are read through without searching, and
                    // the third, with cityIndex 2, is searched.
                    if (cityIndex < provinceIndex) {
                        while (!(eventType == XmlResourceParser.END_TAG && xmlPullParser.getName().equals("string-array"))) { // 循环跳出条件为独到结束标签
                            if (eventType == XmlResourceParser.START_TAG && xmlPullParser.getName().equals("item")) {

                            }
                            eventType = xmlPullParser.next();// 读取下一个标签
                        }
                    } else if (cityIndex == provinceIndex) {
                        while (!(eventType == XmlResourceParser.END_TAG && xmlPullParser.getName().equals("string-array"))) { // 循环跳出条件为独到结束标签
                            if (eventType == XmlResourceParser.START_TAG && xmlPullParser.getName().equals("item")) {
                                String strCityName = xmlPullParser.nextText().toString();// 读取item标签中的文本
                                // Spaces are removed from the keyword but 市 is kept, and the first
                                // city in that province containing it is returned.
                                if (strCityName.contains(cityName.replace(" ", ""))) {
                                    return strCityName;
                                }
                            }
                            eventType = xmlPullParser.next();// 读取下一个标签
                        }
                    }
                    // Counted for every province array, so once the matching province has been
                    // searched cityIndex exceeds provinceIndex and later arrays fall through both
                    // branches.
                    ++cityIndex;
                }
                eventType = xmlPullParser.next();// 读取下一个标签
            }
            // Reached when the province or the city keyword is not found.
            return "";    // 停止循环返回空
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (xmlPullParser != null)
                xmlPullParser.close();
        }
        return "";
    }


    /**
     * 获得省份列表
     */
    public static List<String> getProvinceList(Resources resources) {

        // Stays null if no province_item array is reached. On a caught error after the array
        // starts, the items read so far are returned.
        List<String> listProvince = null;
        XmlResourceParser xmlPullParser = null;
        try {
            xmlPullParser = resources.getXml(R.xml.citys);// 打开xml资源文件citys.xml

            int eventType = xmlPullParser.getEventType();    // 获得事件类型 也就是当前节点的标签类型
            while (eventType != XmlResourceParser.END_DOCUMENT) {
                if (eventType == XmlResourceParser.START_TAG && xmlPullParser.getName().equals("string-array") && xmlPullParser.getAttributeValue(0).equals("province_item")) {
                    listProvince = new ArrayList<String>();
                    while (!(eventType == XmlResourceParser.END_TAG && xmlPullParser.getName().equals("string-array"))) { // 循环跳出条件为独到结束标签
                        if (eventType == XmlResourceParser.START_TAG && xmlPullParser.getName().equals("item")) {
                            listProvince.add(xmlPullParser.nextText());// 读取item标签中的文本
                        }
                        eventType = xmlPullParser.next();// 读取下一个标签
                    }
                    // Returns at the end of the first matching array, so later arrays are never
                    // parsed.
                    return listProvince;    // 停止循环返回省份
                }
                eventType = xmlPullParser.next();// 读取下一个标签
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (xmlPullParser != null)
                xmlPullParser.close();
        }
        return listProvince;
    }

    public static List<String> getClassList() {

        // Fixed list of eight subscription-scope labels, built fresh on each call and not read
        // from the XML resource. The entries cover combinations of provincial, city, county and
        // central levels.
        List<String> listClass = new ArrayList<String>();
        listClass.add("订阅省级及中央资讯");
        listClass.add("订阅市级及省级、中央资讯");
        listClass.add("订阅区县及市级、省级、中央资讯");
        listClass.add("只订阅省级资讯");
        listClass.add("只订阅市级资讯");
        listClass.add("只订阅区县级资讯");
        listClass.add("订阅省级及所辖地市、区县级资讯");
        listClass.add("订阅市级及所辖区县级资讯");

        return listClass;
    }

    /**
     * 获得城市列表
     *
     * @param name 省份名称
     */
    public static List<String> getCityList(Resources resources, String name) {

        List<String> listCity = null;
        XmlResourceParser xmlPullParser = null;
        try {
            xmlPullParser = resources.getXml(R.xml.citys);// 打开xml资源文件citys.xml

            int eventType = xmlPullParser.getEventType();    // 获得事件类型 也就是当前节点的标签类型
            // index first counts the provinces ahead of the exact match, then drops by one per
            // _province_item array. The array met while it is 0 belongs to the chosen province.
            int index = 0; // 所选省份的序号减去已遍历的各省城市列表个数
            while (eventType != XmlResourceParser.END_DOCUMENT) {
                if (eventType == XmlResourceParser.START_TAG && xmlPullParser.getName().equals("string-array") && xmlPullParser.getAttributeValue(0).equals("province_item")) {

                    while (!(eventType == XmlResourceParser.END_TAG && xmlPullParser.getName().equals("string-array"))) { // 循环跳出条件为独到结束标签
                        if (eventType == XmlResourceParser.START_TAG && xmlPullParser.getName().equals("item")) {
                            // A null or unknown name never matches, leaving index at the province
                            // count. With one city array per province, no array is then selected
                            // and null is returned.
                            if (xmlPullParser.nextText().equals(name)) {
                                break;
                            }
                            ++index;
                        }
                        eventType = xmlPullParser.next();// 读取下一个标签
                    }
                } else if (eventType == XmlResourceParser.START_TAG && xmlPullParser.getName().equals("string-array") && xmlPullParser.getAttributeValue(0).endsWith("_province_item")) {

                    // Example: the name is third, so index is 2. The first two city arrays
                    // decrement it to 0 and the third is returned. A first-listed province returns
                    // the first array.
                    if (0 == index) {
                        listCity = new ArrayList<String>();
                        while (!(eventType == XmlResourceParser.END_TAG && xmlPullParser.getName().equals("string-array"))) { // 循环跳出条件为独到结束标签
                            if (eventType == XmlResourceParser.START_TAG && xmlPullParser.getName().equals("item")) {
                                String cityName = xmlPullParser.nextText().toString();// 读取item标签中的文本
                                listCity.add(cityName);
                            }
                            eventType = xmlPullParser.next();// 读取下一个标签
                        }
                        return listCity;    // 停止循环返回城市列表
                    }
                    // Only reached for arrays that were not returned. Their items are then met by
                    // the outer loop and ignored.
                    --index;
                }
                eventType = xmlPullParser.next();// 读取下一个标签
            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (xmlPullParser != null)
                xmlPullParser.close();
        }
        // Null when the province was not found, or when a caught error occurred before the list
        // was created.
        return listCity;
    }

    /**
     * 获得县市联动的县市列表
     *
     * @param name        省份名称
     * @param countyName  城市
     */
    @SuppressWarnings("ConstantConditions")
    public static List<String> getCountyList(Resources resources, String name, String countyName) {

        List<String> listCity = null;
        XmlResourceParser xmlPullParser = null;
        try {
            xmlPullParser = resources.getXml(R.xml.citys);// 打开xml资源文件citys.xml

            int eventType = xmlPullParser.getEventType();    // 获得事件类型 也就是当前节点的标签类型
            // cityIndex counts down across province arrays as in getCityList. countyIndex becomes
            // the chosen city's position among all cities of all provinces in file order.
            // countyIndexCount counts the _city_item arrays seen.
            int cityIndex = 0; // 所选省份的序号减去已遍历的各省城市列表个数
            int countyIndex = 0; // 所选城市在全部城市中的序号
            int countyIndexCount = 0; // 已遍历的各城市区县列表个数
            while (eventType != XmlResourceParser.END_DOCUMENT) {
                if (eventType == XmlResourceParser.START_TAG && xmlPullParser.getName().equals("string-array") && xmlPullParser.getAttributeValue(0).equals("province_item")) {

                    while (!(eventType == XmlResourceParser.END_TAG && xmlPullParser.getName().equals("string-array"))) { // 循环跳出条件为独到结束标签
                        if (eventType == XmlResourceParser.START_TAG && xmlPullParser.getName().equals("item")) {
                            // Exact match on the province name. If none matches, cityIndex keeps
                            // the province count and the city is never located.
                            if (xmlPullParser.nextText().equals(name)) {
                                break;
                            }
                            ++cityIndex;
                        }
                        eventType = xmlPullParser.next();// 读取下一个标签
                    }
                } else if (eventType == XmlResourceParser.START_TAG && xmlPullParser.getName().equals("string-array") && xmlPullParser.getAttributeValue(0).endsWith("_province_item")) {

                    // Positive means this array belongs to a province listed before the chosen
                    // one.
                    if (cityIndex > 0) {
                        // 所选省份之前的省份，累计其全部城市数
                        while (!(eventType == XmlResourceParser.END_TAG && xmlPullParser.getName().equals("string-array"))) { // 循环跳出条件为独到结束标签
                            if (eventType == XmlResourceParser.START_TAG && xmlPullParser.getName().equals("item")) {
                                ++countyIndex;
                            }
                            eventType = xmlPullParser.next();// 读取下一个标签
                        }
                    } else if (0 == cityIndex) {
                        while (!(eventType == XmlResourceParser.END_TAG && xmlPullParser.getName().equals("string-array"))) { // 循环跳出条件为独到结束标签
                            if (eventType == XmlResourceParser.START_TAG && xmlPullParser.getName().equals("item")) {
                                String strCounty = xmlPullParser.nextText().toString();// 读取item标签中的文本
                                // Accepts the city name as stored, or with 市 appended to the
                                // argument, so "X" matches an entry "X市".
                                if (strCounty.equals(countyName) || strCounty.equals(countyName + "市")) {
                                    break;
                                }
                                ++countyIndex;
                            }
                            eventType = xmlPullParser.next();// 读取下一个标签
                        }
                        // After a break, eventType is still the item start tag, so an end tag here
                        // means the array ended without a match.
                        if (eventType == XmlResourceParser.END_TAG)
                            return null; // 所选省份中没有该城市
                    }
                    // Decrementing past 0 after the chosen province makes later province arrays
                    // match neither branch.
                    --cityIndex;
                } else if (eventType == XmlResourceParser.START_TAG && xmlPullParser.getName().equals("string-array") && xmlPullParser.getAttributeValue(0).endsWith("_city_item")) {
                    // Relies on every _province_item array coming before the _city_item arrays,
                    // since countyIndex is final only after the chosen province is read. Example:
                    // province A has 3 cities and province B is chosen, and B's second city
                    // matches. countyIndex is then 3 + 1 = 4, and the fifth city array is
                    // returned.
                    if (countyIndexCount == countyIndex) {
                        listCity = new ArrayList<String>();
                        while (!(eventType == XmlResourceParser.END_TAG && xmlPullParser.getName().equals("string-array"))) { // 循环跳出条件为独到结束标签
                            if (eventType == XmlResourceParser.START_TAG && xmlPullParser.getName().equals("item")) {
                                String strCountryName = xmlPullParser.nextText().toString();// 读取item标签中的文本
                                listCity.add(strCountryName);
                            }
                            eventType = xmlPullParser.next();// 读取下一个标签

                        }
                        return listCity;    // 停止循环返回县市列表
                    }
                    ++countyIndexCount;
                }
                eventType = xmlPullParser.next();// 读取下一个标签
            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (xmlPullParser != null)
                xmlPullParser.close();
        }
        // Null when the province or city is not found, or when a caught error came first.
        return listCity;
    }


    public static List<String> getCityAllList(Resources resources) {

        // Created before parsing, so the result is never null. On a caught error it holds the
        // cities read so far.
        List<String> lstCityList = new ArrayList<String>();
        XmlResourceParser xmlPullParser = null;
        try {
            xmlPullParser = resources.getXml(R.xml.citys);// 打开xml资源文件citys.xml

            int eventType = xmlPullParser.getEventType();    // 获得事件类型 也就是当前节点的标签类型
            while (eventType != XmlResourceParser.END_DOCUMENT) {
                // Concatenates the items of every province's city array in file order. The
                // province_item array itself is excluded because its name lacks the leading
                // underscore.
                if (eventType == XmlResourceParser.START_TAG && xmlPullParser.getName().equals("string-array") && xmlPullParser.getAttributeValue(0).endsWith("_province_item")) {
                    while (!(eventType == XmlResourceParser.END_TAG && xmlPullParser.getName().equals("string-array"))) { // 循环跳出条件为独到结束标签
                        if (eventType == XmlResourceParser.START_TAG && xmlPullParser.getName().equals("item")) {
                            String cityName = xmlPullParser.nextText().toString();// 读取item标签中的文本
                            lstCityList.add(cityName);
                        }
                        eventType = xmlPullParser.next();// 读取下一个标签
                    }
                }
                eventType = xmlPullParser.next();// 读取下一个标签
            }
            return lstCityList;    // 停止循环返回城市列表
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (xmlPullParser != null)
                xmlPullParser.close();
        }
        return lstCityList;
    }

}
