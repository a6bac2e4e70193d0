{"retCode":"0","data":{"itemList":[{"itemId":"1","itemName":"Football"}],"competitionList":[]}}
