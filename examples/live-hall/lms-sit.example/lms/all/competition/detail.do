{"retCode":"0","data":{"adInfo":{"adImgUrl":"http://127.0.0.1/ads/premier-league.png","advJumpType":"1","advJumpUrl":"http://m.sports.example/premier-league/tickets"}}}
