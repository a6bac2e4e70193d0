{"retCode":"0","data":{"cashList":[{"giftId":"c1","amount":"2","unit":"元"},{"giftId":"c2","amount":"1","unit":"元"}]}}
