{"retCode":"0","data":{"cmntTime":"1","tagList":[{"tagId":"t1","tagName":"Fun"}],"optionList":[{"optionId":"o1","optionName":"Picture"}]}}
