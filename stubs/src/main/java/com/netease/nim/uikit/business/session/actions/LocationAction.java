// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit, NIM_Android_UIKit source module): the location action the chat offers
// when the app gives the kit a location provider: the provider picks the place, and the chat
// sends it as a location message.
package com.netease.nim.uikit.business.session.actions;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class LocationAction extends BaseAction {
    public LocationAction() {
        super("位置");
    }

    @Override
    public void onClick() {
        P2PMessageActivity chat = (P2PMessageActivity) getActivity();
        NimUIKit.getLocationProvider().requestLocation(chat, (longitude, latitude, address) ->
                chat.sendMessage(MessageBuilder.createLocationMessage(getAccount(), SessionTypeEnum.P2P, latitude, longitude, address)));
    }
}
