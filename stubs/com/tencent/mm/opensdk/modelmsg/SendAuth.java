// Stand-in for the WeChat open SDK's SendAuth (com.tencent.mm.opensdk.modelmsg): sign-in request and answer.
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class SendAuth {

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        /** The one-time code the app's server turns into a user. */
        public String code;
        public String state;

        @Override
        public int getType() {
            return 1;
        }
    }
}
