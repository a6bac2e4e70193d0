{"retCode":"0","data":{"rewardMoney":"8.88","secureCode":"K7Q2"}}
