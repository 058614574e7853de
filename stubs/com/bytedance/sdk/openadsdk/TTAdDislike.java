// Stand-in for the Pangle (穿山甲, ByteDance) ad SDK: ad services are not rebuilt; a load answers with a plain placeholder ad.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();

        void onRefuse();
    }
}
