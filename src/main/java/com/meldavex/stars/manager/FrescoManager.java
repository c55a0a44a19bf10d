/*
 * Configures the Fresco image pipeline and then loads images into SimpleDraweeView widgets with a
 * shared look. initialize sets a bitmap memory cache of a quarter of the heap, a disk cache under
 * the app directory and a progressive JPEG policy. It must run before any loader, because every
 * loader builds its controller through Fresco. Each public loader first replaces the view's
 * hierarchy (scale type, colour placeholder, failure image, optional rounding) and then attaches a
 * controller whose request is decoded at the given width and height.
 */
package com.meldavex.stars.manager;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.decoder.ProgressiveJpegConfig;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;
import com.facebook.imagepipeline.image.QualityInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.meldavex.stars.R;
import com.meldavex.stars.utils.Res;

import java.io.File;

public class FrescoManager {
    /**
     * Appended to a remote URL by loadResizedImage; width 200 and height 100 give the suffix
     * ?imageView2/1/w/200/h/100/format/jpg/interlace/1, so the server is asked for an image
     * already at the decode size.
     */
    private static final String IMAGE_RESIZE_URL_FORMAT = "?imageView2/1/w/%d/h/%d/format/jpg/interlace/1";

    private static final int MAX_MEMORY = (int) Runtime.getRuntime().maxMemory();
    /**
     * Read once at class load; with a 256 MB heap limit the memory cache gets 64 MB.
     */
    private static final int MEMORY_CACHE_SIZE = MAX_MEMORY / 4;
    /**
     * 40 × 1024 × 1024 bytes, used as the disk cache's maximum size.
     */
    private static final int DISK_CACHE_SIZE = 41943040;

    private static final String DISK_CACHE_DIR = "image_cache";

    public static void initialize(Context context) {
        ImagePipelineConfig.Builder config = ImagePipelineConfig.newBuilder(context);

        // The cache and its eviction queue are each capped at MEMORY_CACHE_SIZE bytes, while entry
        // counts and the size of a single entry are left unbounded with Integer.MAX_VALUE.
        final MemoryCacheParams memoryCacheParams = new MemoryCacheParams(MEMORY_CACHE_SIZE,
                Integer.MAX_VALUE, MEMORY_CACHE_SIZE, Integer.MAX_VALUE, Integer.MAX_VALUE);
        // The supplier returns the same instance on every call, so the limits never change while
        // the app runs.
        config.setBitmapMemoryCacheParamsSupplier(new Supplier<MemoryCacheParams>() {
            @Override
            public MemoryCacheParams get() {
                return memoryCacheParams;
            }
        });

        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder().setBaseDirectoryPath(new File(FileManager.appDir))
                .setBaseDirectoryName(DISK_CACHE_DIR).setMaxCacheSize(DISK_CACHE_SIZE).build();
        config.setMainDiskCacheConfig(diskCacheConfig);

        config.setProgressiveJpegConfig(new ProgressiveJpegConfig() {
            @Override
            public int getNextScanNumberToDecode(int i) {
                // Asking for the scan right after the current one makes every progressive scan get
                // decoded rather than skipping ahead.
                return i + 1;
            }

            @Override
            public QualityInfo getQualityInfo(int i) {
                // Quality equals the scan number, and any non-negative scan counts as good enough
                // to show, but no scan is marked as full quality.
                return ImmutableQualityInfo.of(i, i >= 0, false);
            }
        });

        Fresco.initialize(context, config.build());
    }

    /**
     * Replaces the whole hierarchy, so rounding set by an earlier load on the same view is
     * dropped; the placeholder is a solid colour and a failed load shows bg_img_load cropped to
     * fill.
     */
    private static void setPlaceholder(SimpleDraweeView draweeView) {
        draweeView.setHierarchy(new GenericDraweeHierarchyBuilder(Res.getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .setPlaceholderImage(new ColorDrawable(Res.getColor(R.color.image_place_holder)))
                .setFailureImage(Res.getDrawable(R.mipmap.bg_img_load), ScalingUtils.ScaleType.CENTER_CROP)
                .build());
    }

    /**
     * Same hierarchy as setPlaceholder, plus the caller's rounding.
     */
    private static void setPlaceholderWithRounding(SimpleDraweeView draweeView,
                                                   RoundingParams roundingParams) {
        draweeView.setHierarchy(new GenericDraweeHierarchyBuilder(Res.getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .setPlaceholderImage(new ColorDrawable(Res.getColor(R.color.image_place_holder)))
                .setFailureImage(Res.getDrawable(R.mipmap.bg_img_load), ScalingUtils.ScaleType.CENTER_CROP)
                .setRoundingParams(roundingParams)
                .build());
    }

    private static void setAvatarPlaceholder(SimpleDraweeView draweeView) {
        // Avatars get 5-pixel rounded corners and fall back to the default avatar drawable when
        // loading fails.
        RoundingParams rp = RoundingParams.fromCornersRadius(5.0f);

        draweeView.setHierarchy(new GenericDraweeHierarchyBuilder(Res.getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .setPlaceholderImage(new ColorDrawable(Res.getColor(R.color.image_place_holder)))
                .setFailureImage(Res.getDrawable(R.mipmap.ic_user_avatar_default), ScalingUtils.ScaleType.CENTER_CROP)
                .setRoundingParams(rp)
                .build());
    }

    private static void loadResizedImage(SimpleDraweeView draweeView, String url, int width, int height) {
        // Resizing happens twice: the query suffix asks the server for a width × height image, and
        // ResizeOptions makes the pipeline decode at that size.
        String resizedUrl = url + String.format(IMAGE_RESIZE_URL_FORMAT, width, height);
        Uri uri = Uri.parse(resizedUrl);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(width, height)).build();

        // Passing the old controller lets the builder reuse it; animated images start playing on
        // their own.
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder().setUri(uri)
                .setImageRequest(request)
                .setAutoPlayAnimations(true)
                .setOldController(draweeView.getController());

        draweeView.setController(builder.build());
    }

    public static void loadImage(SimpleDraweeView draweeView, String url, int width, int height) {
        setPlaceholder(draweeView);
        loadResizedImage(draweeView, url, width, height);
    }

    public static void loadFileImage(String url, SimpleDraweeView draweeView,
                                     RoundingParams roundingParams, int width, int height) {
        String formatUrl = String.format("file://%s", url);
        Uri file = Uri.parse(formatUrl);
        // A null rounding gives the square hierarchy; any other value rounds the image.
        if (roundingParams == null) {
            setPlaceholder(draweeView);
        } else {
            setPlaceholderWithRounding(draweeView, roundingParams);
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(file)
                .setResizeOptions(new ResizeOptions(width, height)).setAutoRotateEnabled(true).build();

        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder().setImageRequest(request)
                .setOldController(draweeView.getController());

        draweeView.setController(builder.build());
    }

    public static void loadUrlImage(String url, SimpleDraweeView draweeView, int width, int height) {
        // Uses the URL exactly as given, without the resize suffix, so only the decoded size is
        // reduced.
        Uri uri = Uri.parse(url);
        setPlaceholder(draweeView);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(width, height)).build();

        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder().setImageRequest(request)
                .setAutoPlayAnimations(true)
                .setOldController(draweeView.getController());

        draweeView.setController(builder.build());
    }

    public static void loadRoundedImage(String url, SimpleDraweeView draweeView,
                                        RoundingParams roundingParams, int width, int height) {
        setPlaceholderWithRounding(draweeView, roundingParams);
        loadResizedImage(draweeView, url, width, height);
    }

    public static void loadTinyAvatar(String url, SimpleDraweeView draweeView) {
        setAvatarPlaceholder(draweeView);
        // Avatars are square: the same dimension resource gives both width and height.
        loadResizedImage(draweeView, url,
                Res.getDimensionPixelSize(R.dimen.avatar_tiny),
                Res.getDimensionPixelSize(R.dimen.avatar_tiny));
    }

    public static void loadMediumAvatar(String url, SimpleDraweeView draweeView) {
        setAvatarPlaceholder(draweeView);
        loadResizedImage(draweeView, url,
                Res.getDimensionPixelSize(R.dimen.avatar_medium),
                Res.getDimensionPixelSize(R.dimen.avatar_medium));
    }

    public static void loadLargeAvatar(String url, SimpleDraweeView draweeView) {
        setAvatarPlaceholder(draweeView);
        loadResizedImage(draweeView, url,
                Res.getDimensionPixelSize(R.dimen.avatar_large),
                Res.getDimensionPixelSize(R.dimen.avatar_large));
    }
}
