{"retCode":"0","data":{"actId":"cash-1","actDoc":"进球现金红包","expectMoney":"1000","expectNum":"200","shardGiftFlag":"0"}}
