{"retCode":"0","data":{"giftRain":{"activityId":"rain-1","giftRainGiftId":"goal-1"},"pushGuess":{"autoGuess":{"qId":"q77","type":"1","chipGold":"100"}}}}
