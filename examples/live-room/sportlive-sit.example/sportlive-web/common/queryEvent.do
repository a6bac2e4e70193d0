{"retCode":"0","data":{"giftRain":{"activityId":"rain-1","giftRainGiftId":"goal-1"},"pushGuess":{"autoGuess":{"qId":"q7","type":"2","chipGold":"100"}}}}
