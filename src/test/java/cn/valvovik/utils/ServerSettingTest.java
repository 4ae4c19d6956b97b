/*
 * Checks how ServerSetting.apply rewrites the static addresses in Cmd and its own port field. With
 * the server property set, every URL takes the property's scheme, host and port while keeping its
 * own path, and the C2N host and port follow too. Without the property, the values come from an
 * asset. Both properties are cleared after each test because apply reads them from JVM-wide system
 * properties.
 */
package cn.valvovik.utils;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServerSettingTest {

    @After
    public void Clear() {
        System.clearProperty(ServerSetting.PROPERTY_SERVER);
        System.clearProperty(ServerSetting.PROPERTY_C2N_PORT);
    }

    @Test
    public void thePropertyPointsEveryAddressAtTheServerKeepingPaths() {
        // The property ends in a slash, yet each expected URL has only one slash before its path,
        // so the join must not double it.
        System.setProperty(ServerSetting.PROPERTY_SERVER, "http://127.0.0.1:9999/");
        System.setProperty(ServerSetting.PROPERTY_C2N_PORT, "7777");
        ServerSetting.apply(RuntimeEnvironment.getApplication());
        assertEquals("http://127.0.0.1:9999/LYKJRESTful/app/", Cmd.HttpUrl);
        assertEquals("http://127.0.0.1:9999/LYKJREST/app/", Cmd.HttpUrls);
        assertEquals("http://127.0.0.1:9999/", Cmd.HttpBaseUrl);
        assertEquals("http://127.0.0.1:9999/WebAppProject/ProjectList?userid=", Cmd.businessHttpUrls);
        assertEquals("http://127.0.0.1:9999/", Cmd.HttpMeetingUrl);
        assertEquals("127.0.0.1", Cmd.m_c2nHost);
        assertEquals(7777, ServerSetting.m_nC2nPort);
    }

    @Test
    public void withoutThePropertyTheAssetDecides() {
        ServerSetting.apply(RuntimeEnvironment.getApplication());
        assertEquals("http://127.0.0.1:8080/LYKJRESTful/app/", Cmd.HttpUrl);
        assertEquals("http://127.0.0.1:8080/", Cmd.HttpOAUrl);
        assertEquals(6888, ServerSetting.m_nC2nPort);
    }
}
