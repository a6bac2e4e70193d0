{"retCode":"0","data":{"treasureId":"tr-1","actRule":"每个任务可抽奖一次","taskList":[
{"taskId":"t1","type":"1","title":"进场神灯","hasStock":"1","watchTime":"0","rewardList":[{"rewardId":"r1","rewardName":"10金币","rewardType":"1","faceAmount":"10"},{"rewardId":"r2","rewardName":"观赛券","rewardType":"2","faceAmount":"1"}]},
{"taskId":"t2","type":"3","title":"观赛神灯","hasStock":"1","watchTime":"5","rewardList":[{"rewardId":"r3","rewardName":"50金币","rewardType":"1","faceAmount":"50"}]},
{"taskId":"t3","type":"2","title":"分享神灯","hasStock":"1","watchTime":"0","rewardList":[{"rewardId":"r4","rewardName":"100金币","rewardType":"1","faceAmount":"100"}]}]}}
