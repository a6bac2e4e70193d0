{"retCode":"0","data":{"rewardId":"r1","rewardName":"10金币","rewardType":"1","faceAmount":"10"}}
