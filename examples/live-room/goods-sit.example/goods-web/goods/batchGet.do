{"code":"0","data":{"goodsList":[{"rightsNo":"1002","price":"6","originPrice":"9","propertyList":[]}]}}
