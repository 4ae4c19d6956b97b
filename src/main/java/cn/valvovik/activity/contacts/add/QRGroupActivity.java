/*
 * Lets the user pick an image through the system content picker, then decodes it with ZXing: the
 * bitmap's pixels feed an RGBLuminanceSource, HybridBinarizer turns them into a BinaryBitmap and
 * MultiFormatReader reads the code text. OnScanResult parses that text as a URI, checks userid
 * first and groupid second, opens the matching screen and finishes this one.
 */
package cn.valvovik.activity.contacts.add;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import cn.valvovik.R;
import cn.valvovik.activity.contacts.group.GroupInfoActivity;
import cn.valvovik.activity.contacts.user.UserInfosActivity;
import cn.valvovik.common.base.BaseActivity;
import cn.valvovik.model.ImsUserInfo;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.InputStream;

/**
 * 扫一扫：读二维码名片（用户资料页生成的 ...?userid=N，或群的 ...?groupid=N），打开其资料或群组信息
 */
public class QRGroupActivity extends BaseActivity {

    /**
     * Request code that ties the picker intent to its result in onActivityResult.
     */
    private static final int REQUEST_PICK = 1001;

    @Override
    public int getMainLayout() {
        return R.layout.activity_qr_group;
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("扫一扫");
        getViewById(R.id.btn_pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_PICK);
            }
        });
    }

    @Override
    protected void loadData() {
        updateSuccessView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and results without a uri return silently, with no
        // toast.
        if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK || data == null || data.getData() == null)
            return;
        String szText = decode(data.getData());
        if (szText == null) {
            toast("未识别到二维码");
            return;
        }
        OnScanResult(szText);
    }

    private String decode(Uri uri) {
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            // If the stream is not an image, decodeStream returns null and getWidth throws; the
            // catch below turns that into null.
            int nWidth = bitmap.getWidth();
            int nHeight = bitmap.getHeight();
            // One int per pixel: a 1000 x 1000 image needs 1,000,000 ints, about 4 MB, on top of
            // the bitmap.
            int[] pixels = new int[nWidth * nHeight];
            bitmap.getPixels(pixels, 0, nWidth, 0, 0, nWidth, nHeight);
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(nWidth, nHeight, pixels)));
            // When no code is found, ZXing throws, and that is caught as an Exception and returned
            // as null.
            return new MultiFormatReader().decode(binaryBitmap).getText();
        } catch (Exception e) {
            return null;
        } catch (OutOfMemoryError e) {
            // Very large images can exhaust memory; that is reported the same way as an image with
            // no code.
            return null;
        }
    }

    /**
     * 扫到的内容：用户名片打开用户资料，群名片打开群组信息，其它内容提示无法识别
     */
    public void OnScanResult(String szText) {
        Uri uri = Uri.parse(szText);
        String szUserID = uri.isHierarchical() ? uri.getQueryParameter("userid") : null;
        String szGroupID = uri.isHierarchical() ? uri.getQueryParameter("groupid") : null;
        try {
            // userid is checked first, so text carrying both parameters opens the user.
            if (szUserID != null) {
                ImsUserInfo userInfo = new ImsUserInfo();
                // Only the id is set; UserInfosActivity receives an otherwise empty ImsUserInfo.
                userInfo.m_ulUserID = Long.parseLong(szUserID);
                Intent intent = new Intent(this, UserInfosActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable(ImsUserInfo.PAR_KEY, userInfo);
                intent.putExtras(bundle);
                jumpActivity(intent);
                finish();
                return;
            }
            if (szGroupID != null) {
                Intent intent = new Intent(this, GroupInfoActivity.class);
                intent.putExtra("groupid", Long.parseLong(szGroupID));
                jumpActivity(intent);
                finish();
                return;
            }
        } catch (NumberFormatException e) {
        }
        // Reached when neither parameter is present or an id does not parse as a long, for example
        // userid=abc.
        toast("无法识别的二维码：" + szText);
    }
}
