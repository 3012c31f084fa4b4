/*
 * Shows every sticker of a pack passed in the launching intent in a swipeable pager, starting at a
 * requested index, and lets the user share the visible sticker to one of three fixed app packages.
 * onCreate loads an optional banner and then builds the views. Page changes keep packIdentifier
 * and imageName pointing at the visible sticker. A share tap copies that sticker's asset to
 * external storage with copyAssetToStorage, then shareToPackage sends it through a FileProvider
 * URI. On Android M and later, missing storage permission first triggers a request whose code
 * (301, 302 or 303) picks the target when onRequestPermissionsResult resumes the share.
 */
package com.talberia.keyboard.sticker;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.talberia.keyboard.R;
import com.talberia.keyboard.myself.AdHelper;
import com.talberia.keyboard.myself.AnalyticsLogger;
import com.talberia.keyboard.myself.BaseActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/***************************************
 * 名称: PhotoActivity
 * 描述: 分享活动界面
 *
 ***************************************/
public class PhotoActivity extends BaseActivity {

    /**
     * Pack read from the "sticker_pack" extra; initViews dereferences it at once, so the intent
     * must carry it.
     */
    private StickerPack stickerPack;
    /**
     * Start index from the "sticker_postion" extra, defaulting to 0; it must lie inside the pack's
     * sticker list or get(position) in initViews throws.
     */
    private int position;

    private ViewPager viewPager;
    private TextView indexText;
    /**
     * Together with imageName, names the asset folder and file of the sticker now shown; the share
     * handlers and the permission callback read both, so they must be refreshed on each page
     * change.
     */
    private String packIdentifier;
    private String imageName;

    private ImageView whatsappShareImage;
    private ImageView facebookShareImage;
    private ImageView messengerShareImage;
    private ImageView rightArrow;
    private ImageView leftArrow;
    private ImagePagerAdapter pagerAdapter;
    /**
     * Both are checked and requested together; a share runs directly only when neither is missing.
     */
    private String[] storagePermissions = {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};
    private RelativeLayout bannerLayout;
    private AdView bannerAd;
    /**
     * Rebuilt from scratch on every share.
     */
    StringBuilder shareText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photo);

        stickerPack = getIntent().getParcelableExtra("sticker_pack");
        position = getIntent().getIntExtra("sticker_postion", 0);

        loadBannerAd();
        initViews();
        AnalyticsLogger.logEvent(this,"new_10_event","Page_Show_10","Photo");
    }

    /**
     * 名称: copyAssetToStorage() @param context @param filename  @return File
     * 描述: 从asset文件下,将文件复制到SDcard指定目录 将结果保存到File中 并将目标文件返回.
     * Returns null when the asset can't be opened or the copy fails.
     *
     */
    public static File copyAssetToStorage(Context context, String dir, String filename) {
        InputStream is = null;
        // Assets are addressed as dir/filename, so sticker "a.webp" in pack folder "p1" opens
        // "p1/a.webp".
        try {
            is = context.getResources().getAssets().open(dir + "/" + filename);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        FileOutputStream fos = null;
        // Destination mirrors the asset path under a colorfulsticker folder at the external
        // storage root, e.g. <root>/colorfulsticker/p1/a.webp.
        String dirPath = String.valueOf(Environment.getExternalStorageDirectory());
        dirPath = dirPath + "/" + "colorfulsticker/" + dir;
        File dirFile = new File(dirPath);
        // If the folder can't be made, opening the output stream below throws and the method
        // returns null.
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }


        File outFile = new File(dirFile, filename);

        // An existing file is reused; FileOutputStream truncates it, so sharing the same sticker
        // again overwrites the earlier copy.
        if (!outFile.exists()) {
            try {
                outFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            fos = new FileOutputStream(outFile);

            // Copies in 1 KB chunks and writes only the i bytes read, e.g. a 2500-byte asset is
            // written as 1024, 1024, then 452.
            byte[] temp = new byte[1024];
            int i = 0;

            while ((i = is.read(temp)) != -1) {

                fos.write(temp, 0, i);
            }

            fos.flush();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on both success and failure once the input is open; close errors are swallowed
            // because the return value is already chosen.
            try {
                if (fos != null) {
                    fos.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {

            }
        }


        // This File is what shareToPackage turns into a content URI.
        return outFile;
    }

    /**
     * 名称: loadBannerAd()
     * 描述: FB置顶广告
     *
     */
    private void loadBannerAd() {
        // The container is looked up even when ads are off; the banner is built only when AdHelper
        // allows ads.
        bannerLayout = findViewById(R.id.photo_banner_layout);
        if (AdHelper.isAdEnabled(PhotoActivity.this)) {
            bannerAd = new AdView(PhotoActivity.this, "YOUR_FACEBOOK_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            // Empties the container so it holds just this banner.
            bannerLayout.removeAllViews();
            bannerLayout.addView(bannerAd);
            // The listener only logs load, click and impression events to analytics; load errors
            // are ignored.
            bannerAd.setAdListener(new AdListener() {

                @Override
                public void onError(Ad ad, AdError error) {

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    AnalyticsLogger.logEvent(PhotoActivity.this, "fbbanner_10","Photo","load");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    AnalyticsLogger.logEvent(PhotoActivity.this, "fbbanner_10","Photo","click");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    AnalyticsLogger.logEvent(PhotoActivity.this, "fbbanner_10","Photo","show");
                }
            });
            // Loading is asynchronous; the listener callbacks fire later.
            bannerAd.loadAd();
        }
    }




    private void shareToPackage(String packageName, File imageFile) {
        // A failed copy shares nothing.
        if (imageFile == null)
            return;
        Intent intent = new Intent(Intent.ACTION_SEND);
        // An empty name leaves the intent open to any app that accepts images; the callers here
        // always pass a fixed package.
        if (!packageName.equals(""))
            intent.setPackage(packageName);
        // The text extra carries a store-listing link built from this app's own package name.
        shareText = new StringBuilder();
        shareText.append("https://play.google.com/store/apps/details?id=").append(getPackageName());
        intent.putExtra(Intent.EXTRA_TEXT, shareText.toString());
        intent.setType("image/*");
        // The authority must match a FileProvider declared as package name + ".provider" whose
        // paths cover the copied file, otherwise getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(PhotoActivity.this, getPackageName()+".provider", imageFile);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intent, "send..."));
    }

    private void initViews() {
        viewPager = findViewById(R.id.viewpager_share);
        indexText = findViewById(R.id.share_index_tv);
        whatsappShareImage = findViewById(R.id.whatsapp_share_img);
        facebookShareImage = findViewById(R.id.facebook_share_img);
        messengerShareImage = findViewById(R.id.messanger_share_img);
        // Seeds the share target with the start sticker so a share before any swipe sends the one
        // that opened the page.
        packIdentifier = stickerPack.identifier;
        imageName = stickerPack.getStickers().get(position).identifier;
        // The counter is 1-based: position 2 in a 5-sticker pack shows "(3 / 5)".
        indexText.setText("("+ (position + 1) +" / " + stickerPack.getStickers().size() + ")");
        List<ImageView> imageViewList = new ArrayList<>();
        // Builds one ImageView per sticker up front, each loaded by Glide from the pack's image
        // URI and cached on disk.
        for (int i = 0; i < stickerPack.getStickers().size(); i++) {
            ImageView imageView = new ImageView(this);
            Glide.with(this)
                    .load(StickerPackLoader.getImageUri(stickerPack.identifier, stickerPack.getStickers().get(i).identifier))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
            imageViewList.add(imageView);
        }
        pagerAdapter = new ImagePagerAdapter(imageViewList);
        viewPager.setAdapter(pagerAdapter);
        // Set after the adapter so the pager has pages to jump to.
        viewPager.setCurrentItem(position);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                packIdentifier = stickerPack.identifier;
                imageName = stickerPack.getStickers().get(position).identifier;
                indexText.setText("("+ (position + 1) +" / " + stickerPack.getStickers().size() + ")");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // All three share buttons follow one pattern with their own package and request code:
        // below M copy and share at once; on M and later share only if both permissions are held,
        // else request them and let onRequestPermissionsResult finish.
        whatsappShareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        if (hasStoragePermissions(storagePermissions, PhotoActivity.this)){
                            shareToPackage("com.whatsapp", copyAssetToStorage(PhotoActivity.this, packIdentifier, imageName));
                        }else {
                            ActivityCompat.requestPermissions(PhotoActivity.this,storagePermissions,301);
                        }
                    }else {
                        shareToPackage("com.whatsapp", copyAssetToStorage(PhotoActivity.this, packIdentifier, imageName));
                    }
            }
        });
        // Same flow as above with request code 302.
        facebookShareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    if (hasStoragePermissions(storagePermissions, PhotoActivity.this)){
                        shareToPackage("com.facebook.katana", copyAssetToStorage(PhotoActivity.this, packIdentifier, imageName));
                    }else {
                        ActivityCompat.requestPermissions(PhotoActivity.this,storagePermissions,302);
                    }
                }else {
                    shareToPackage("com.facebook.katana", copyAssetToStorage(PhotoActivity.this, packIdentifier, imageName));
                }            }
        });
        // Same flow with request code 303.
        messengerShareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    if (hasStoragePermissions(storagePermissions, PhotoActivity.this)){
                        shareToPackage("com.facebook.orca", copyAssetToStorage(PhotoActivity.this, packIdentifier, imageName));
                    }else {
                        ActivityCompat.requestPermissions(PhotoActivity.this,storagePermissions,303);
                    }
                }else {
                    shareToPackage("com.facebook.orca", copyAssetToStorage(PhotoActivity.this, packIdentifier, imageName));
                }
            }
        });
        // Wraps backwards: from page 0 of 5 it goes to page 4.
        leftArrow = findViewById(R.id.left_img);
        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager != null && pagerAdapter != null) {
                    int pos = viewPager.getCurrentItem();
                    viewPager.setCurrentItem(pos - 1 < 0 ? pagerAdapter.getCount() - 1 : pos - 1);
                }
            }
        });
        // Wraps forwards: from page 4 of 5 it goes back to page 0.
        rightArrow = findViewById(R.id.right_img);
        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager != null && pagerAdapter != null) {
                    int pos = viewPager.getCurrentItem();
                    viewPager.setCurrentItem(pos + 1 >= pagerAdapter.getCount() ? 0 : pos + 1);
                }
            }
        });
    }

    /**
     * Collects each permission not yet granted and returns true only when none is missing; below M
     * nothing is collected, so it returns true, as it does for an empty array.
     */
    public boolean hasStoragePermissions(String[] permission, Activity context) {
        List<String> needPermissions = new ArrayList<>();
        for (String perm : permission) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                    needPermissions.add(perm);
                }
            }
        }
        if (needPermissions.size() <= 0) {
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Releases the banner, which otherwise keeps holding this activity.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Takes the clicked View, the form a layout onClick handler needs, and simply goes back.
     */
    public void onPhotoBackClick(View v){
        onBackPressed();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A cancelled request gives empty arrays and grants nothing.
        boolean hasPermissionAll = grantResults.length > 0;
        // Any denied entry clears the flag and stops the scan.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED){
                hasPermissionAll = false;
                break;
            }
        }
        if (hasPermissionAll){
            // The code matches the button that asked, so the same package is targeted; unknown
            // codes do nothing. The share uses whatever sticker is shown when the result arrives.
            switch (requestCode){
                case 301:
                    shareToPackage("com.whatsapp", copyAssetToStorage(PhotoActivity.this, packIdentifier, imageName));
                    break;
                case 302:
                    shareToPackage("com.facebook.katana", copyAssetToStorage(PhotoActivity.this, packIdentifier, imageName));
                    break;
                case 303:
                    shareToPackage("com.facebook.orca", copyAssetToStorage(PhotoActivity.this, packIdentifier, imageName));
                    break;
            }
        }

    }
}
