{"retCode":"0","data":{"giftRainInfo":{"giftRainActivityId":"rain-1","sponsorCopy":"进球红包雨","loginCopy":"进球即送红包","unloginCopy":"提前登陆,准备抢红包","shareTitle":"进球红包雨"}}}
