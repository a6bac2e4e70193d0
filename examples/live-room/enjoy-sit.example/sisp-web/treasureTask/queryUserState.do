{"retCode":"0","data":{"taskStateList":[{"taskId":"t1","compFlag":"1","gainFlag":"0"}]}}
