{"retCode":"0","data":{
 "matchData":{"stat":{"mvp":{"teamName":"Reds","playerId":"p9","playerName":"Max Roy","items":[{"itemName":"Goals","itemValue":"1","showItemValue":"1"}]}}},
 "importantInfo":{"titleName":"Match info","referee":"Sam Hill","fieldLocalInfo":{"matchFieldName":"North Stadium","weatherStr":"Sunny 18C","cityName":"Northtown"}}
}}
