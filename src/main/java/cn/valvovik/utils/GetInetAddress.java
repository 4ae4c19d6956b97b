/*
 * Resolves a host name to an IP string, saving each non-empty result under "serverip" through
 * SetMgr and using that saved address when resolution fails.
 */
package cn.valvovik.utils;

import cn.valvovik.utils.impl.SetMgr;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class GetInetAddress {
	public static String GetInetAddress(String URL_name)
	{
		InetAddress ia=null;
		String ip = "";
		try
		{
			ia = InetAddress.getByName(URL_name);
			ip = ia.getHostAddress();

			if(ip.length() > 0)
			{
				SetMgr.PutString("serverip", ip);
			}
		}catch(UnknownHostException e)
		{		

			e.printStackTrace();
			// On failure the last saved address is returned.
			ip = SetMgr.GetString("serverip", "");
			return ip;
		}
		// 优先返回已保存的地址，没有时返回刚解析出的地址
		String savedIp = SetMgr.GetString("serverip", "");
		return savedIp.length() > 0 ? savedIp : ip;
	}
}
